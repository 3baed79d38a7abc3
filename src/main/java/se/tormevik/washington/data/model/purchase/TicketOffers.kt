/*
 * Groups ticket proposals under the one offer id they share.
 */
package se.tormevik.washington.data.model.purchase

data class TicketOffers(
    val offerId: String,
    val ticketProposals: List<TicketProposal>
)

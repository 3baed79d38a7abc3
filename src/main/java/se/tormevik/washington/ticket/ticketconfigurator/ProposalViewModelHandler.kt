/*
 * Handles loaded ticket proposals. With no proposals, it shows a missing-zone error built from the
 * result's first message. Otherwise it updates the offer group and passes the fragment's ticket
 * offers on for handling.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.view.model.TicketProposals

class ProposalViewModelHandler(
    private val fragment: TicketConfiguratorFragment,
    private val dataResult: DataResult<TicketProposals>
) : (TicketProposals) -> Unit {
    override fun invoke(vm: TicketProposals) {
        // A null proposal list is treated the same as an empty one.
        val hasProposal = vm.proposals?.isNotEmpty() == true
        if (!hasProposal) {
            fragment.showDataError(
                ConfigurationError.MISSING_ZONE,
                dataResult.uiState.firstMessageDetails,
                dataResult.uiState.firstMessageTitle
            )
            // Returning here skips the offer update, so no offers are handled while the error
            // shows.
            return
        }

        // When the fragment has no ticket offers, nothing further happens; the view model is
        // updated before the fragment handles the offers.
        fragment.getTicketOffers()?.let { ticket: Ticket ->
            fragment.ticketConfiguratorViewModel.updateOfferGroup(vm, ticket)
            fragment.handleTicketOffers(ticket)
        }
    }
}

/*
 * Groups an optional ticket, an optional payment token and a given flag.
 */
package se.tormevik.washington.view.model

data class PurchaseTicket(
    val ticket: TicketViewModel?,
    val paymentToken: String?,
    val isGiven: Boolean
)

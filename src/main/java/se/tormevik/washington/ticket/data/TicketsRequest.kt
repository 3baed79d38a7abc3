/*
 * Holds the ticket ids to ask for, exposed only through getTicketIdList.
 */
package se.tormevik.washington.ticket.data

data class TicketsRequest internal constructor(
    private val ticketIds: List<String>
) {
    fun getTicketIdList(): List<String> = ticketIds
}

package se.tormevik.washington.ticket

/**
 * POJO for ticket viewed state
 *
 * @param ticketId Ticket identifier
 * @param hasBeenViewed Ticket viewed state
 */
data class TicketViewedState(
    val ticketId: String,
    val hasBeenViewed: Boolean
)

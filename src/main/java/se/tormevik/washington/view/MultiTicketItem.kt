package se.tormevik.washington.view

import java.util.Date
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.DurationViewModel

class MultiTicketItem(names: Map<String, String>, val ticketCount: Int, type: AddonType,
                      details: DurationViewModel?, startDate: Date?, endDate: Date?, val expiryDate: Date?)
    : TicketItem(names, type, details, startDate, endDate) {

    /** Flag indicating if this ticket contains multiple. */
    fun hasMultipleTickets(): Boolean = ticketCount > 1

    /** Returns true if end date is before ticket expiry date. */
    fun isDateBeforeExpiry(): Boolean = endDate != null && expiryDate != null && endDate.before(expiryDate)
}

/*
 * Reports whether a ticket count map holds at least one ticket.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.view.model.TicketType

object HasTicketsPredicate : (LinkedHashMap<TicketType, Int>?) -> Boolean {
    override fun invoke(counts: LinkedHashMap<TicketType, Int>?): Boolean {
        // A null map counts as empty, giving false; counts 2 and 0 sum to 2, giving true.
        val safe = counts ?: emptyMap()
        return safe.values.sum() > 0
    }
}

/*
 * Predicate that is true when the ticket counts sum above zero; a null map counts as empty.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.view.model.TicketType

internal object TicketCountPredicate : (LinkedHashMap<TicketType, Int>?) -> Boolean {

    override operator fun invoke(map: LinkedHashMap<TicketType, Int>?): Boolean =
        (map ?: emptyMap<TicketType, Int>()).entries.map { it.value }.sum() > 0
}

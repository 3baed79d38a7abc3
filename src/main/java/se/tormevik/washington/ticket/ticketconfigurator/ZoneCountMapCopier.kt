/*
 * Turns a nullable add-on count map into a read-only snapshot.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.view.model.TicketAddonViewModel

object ZoneCountMapCopier : (LinkedHashMap<TicketAddonViewModel, Int>?) -> Map<TicketAddonViewModel, Int> {
    override fun invoke(counts: LinkedHashMap<TicketAddonViewModel, Int>?): Map<TicketAddonViewModel, Int> {
        // toMap copies the entries in insertion order, so later changes to the source do not show;
        // null becomes an empty map.
        return counts?.toMap() ?: emptyMap()
    }
}

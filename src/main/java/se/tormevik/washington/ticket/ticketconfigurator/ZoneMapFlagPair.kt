/*
 * Pairs a nullable add-on count map with a nullable flag, passing both through unchanged, nulls
 * included.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.view.model.TicketAddonViewModel

object ZoneMapFlagPair : (Map<TicketAddonViewModel, Int>?, Boolean?) -> Pair<Map<TicketAddonViewModel, Int>?, Boolean?> {
    override fun invoke(zones: Map<TicketAddonViewModel, Int>?, flag: Boolean?): Pair<Map<TicketAddonViewModel, Int>?, Boolean?> {
        return zones to flag
    }
}

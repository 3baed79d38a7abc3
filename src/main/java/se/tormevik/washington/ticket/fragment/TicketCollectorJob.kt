/*
 * Combines the view model's loading and tag flows; on each emission it compares the fragment's tag
 * with the selected tag. A match posts the fragment's sync runnable and pushes the fragment's
 * ticket into the view model, a mismatch removes that runnable's pending posts.
 */
package se.tormevik.washington.ticket.fragment

import kotlinx.coroutines.flow.combine
import se.tormevik.washington.MainActivity

// Starts the periodic ticket check when this fragment's tag is the selected one, stops it otherwise.
internal class TicketCollectorJob(private val ticketFragment: NimTicketViewPageFragment) {
    suspend fun collect() {
        // The loading value is discarded; combining with it only re-runs the tag check whenever
        // loading changes.
        combine(ticketFragment.getTicketsViewModelOf().getLoading(), ticketFragment.getTicketsViewModelOf().getTag()) { isLoading, matchTag ->
            Pair(isLoading, matchTag)
        }.collect { (_, matchTag) ->
            val matched = ticketFragment.getTag() == matchTag
            // Emissions while the host is not MainActivity are skipped.
            val mainActivity = ticketFragment.activity as? MainActivity ?: return@collect
            if (matched) {
                mainActivity.mainThreadHandler.post(ticketFragment.getSyncReceiver())
                val ticketFlow = ticketFragment.getTicketsViewModelOf()
                ticketFragment.getTicket()?.let { tickets ->
                    ticketFlow.setTicket(tickets)
                }
            } else {
                mainActivity.mainThreadHandler.removeCallbacks(ticketFragment.getSyncReceiver())
            }
        }
    }
}

/*
 * Ties the ticket screen to the addon view model: each combined loading/tag pair either starts the
 * main-thread receiver and pattern animation or stops both, and on a tag match the current ticket
 * is handed back to the view model.
 */
package se.tormevik.washington.ticket.fragment

import se.tormevik.washington.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Suspend function that observes key ticket-related flows.
 */
internal suspend fun CoroutineScope.observeTicketState(fragment: TicketDetailFragment) {
    // Observe loading state and tag changes
    combine(
        TicketDetailFragment.getAddonViewModelStatic(fragment).getLoading(),
        TicketDetailFragment.getAddonViewModelStatic(fragment).getTag()
    ) { loading, tag ->
        Pair(loading, tag)
    }.collect { (loading, tag) ->
        val tagMatch = fragment.tag == tag

        (fragment.activity as? MainActivity)?.let {
            // Only an idle view model whose tag equals this fragment's tag schedules work; for
            // example, loading=false with a matching tag posts the receiver, while loading=true
            // removes it and pauses the animation.
            if (!loading && tagMatch) {
                it.mainThreadHandler.post(TicketDetailFragment.getReceiver(fragment))

                // Start PatternController only if the ticket is not lent
                val ticket = TicketDetailFragment.getTicket(fragment)
                if (ticket == null || !ticket.isLent()) {
                    TicketDetailFragment.getPatternController(fragment)?.resumeAnimation()
                }
            } else {
                it.mainThreadHandler.removeCallbacks(TicketDetailFragment.getReceiver(fragment))
                TicketDetailFragment.getPatternController(fragment)?.pauseAnimation()
            }
        }

        // Update ticket when tag matches
        if (tagMatch) {
            val addonViewModel = TicketDetailFragment.getAddonViewModelStatic(fragment)
            val currentTicket = TicketDetailFragment.getTicket(fragment)
            // With no ticket loaded, nothing is passed to the view model.
            currentTicket?.let {
                addonViewModel.setTicket(it)
            }
        }
    }
}

/*
 * Binds a stop's details once, then keeps refetching and rebinding them on a timer while the
 * fragment's view is at least STARTED. The shared lastRefresh holder records when data last
 * arrived, so each wait is shortened by the time that has already passed.
 */
package se.tormevik.washington.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.StopDetailsViewModel

class StopDetailsUpdater(
    private val fragment: StopDetailsFragment, private val lastRefresh: Ref.LongRef) {

    suspend fun update(stopDetails: StopDetailsViewModel) {
        // Nothing is bound or scheduled when the fragment has no view.
        if (fragment.view != null) {
            fragment._binding?.routeUpdateText?.setText(
                fragment.getString(
                    R.string.stop_details_update_frequency,
                    stopDetails.refreshRateSeconds
                )
            )
            fragment._binding?.let { fragment.bindStopDetails(it, stopDetails, true)}

            // This suspends until the view lifecycle is destroyed and starts the loop again each
            // time the view returns to STARTED.
            fragment.viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                while (isActive) { // stops when repeatOnLifecycle cancels this scope below STARTED
                    // Example: a 30 second rate with the last refresh 10 seconds ago gives a 20000
                    // ms wait, and a negative result makes delay return at once.
                    val timeUntilNextRefresh =
                        TimeUnit.SECONDS.toMillis(stopDetails.refreshRateSeconds.toLong()) -
                                (System.currentTimeMillis() - lastRefresh.element)
                    delay(timeUntilNextRefresh)
                    fragment
                        .journeyViewModel
                        .fetchStopDetails(fragment.args.stopData.routeLinkId, this)
                        .handleData { stops ->
                            fragment._binding?.let { fragment.bindStopDetails(it, stops, false) }
                            lastRefresh.element = System.currentTimeMillis()
                        }
                }
            }
        }
    }
}

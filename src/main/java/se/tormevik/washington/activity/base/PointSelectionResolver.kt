/*
 * Resolves a travel point for a caller. A point that is not the user's location is returned as is,
 * while a my-location point is resolved from the fragment's last location or from the next one its
 * location observable emits. While the resolver waits, a main-thread timer falls back to the
 * original point, and location state events from the fragment cancel the point or fall back. Every
 * result clears pendingPoint, so later events find nothing to report; release stops the timer and
 * drops the fragment.
 */
package se.tormevik.washington.activity.base

import android.location.Location
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicReference
import se.tormevik.washington.activity.base.LocationPermissionActivity.LocationStateListener
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Resolves a [TravelPointViewModel] that needs the user's position via [LocationFragment].
 *   - Om platsen redan är på → resolva direkt med senaste positionen, emit `onPointResolved`.
 *   - Annars → be fragmentet om plats och vänta på nästa position eller timeout.
 *   - Om resolve lyckas → `onPointResolved(pending, resolved)`, annars `onPointFallback` / `onPointCancelled`.
 */
class PointSelectionResolver private constructor(
    fragment: LocationFragment,
    private val resolverCallback: PointSelectionCallback
) : LocationStateListener {

    companion object {

        /**
         * The resolver waits ten seconds after the search starts for a usable location before it
         * falls back to the original point.
         */
        private const val TIMEOUT_MS = 10_000L

        /**
         * Selection starts inside create, so a returned resolver may already have reported its
         * result.
         */
        fun create(point: TravelPointViewModel, locationFragment: LocationFragment, pointSelectionResolverCallback: PointSelectionCallback): PointSelectionResolver {
            val resolver = PointSelectionResolver(locationFragment, pointSelectionResolverCallback)
            resolver.startPointSelection(point)
            return resolver
        }

    }

    interface PointSelectionCallback {
        fun onPointResolved(pendingPoint: TravelPointViewModel, resolvedPoint: TravelPointViewModel)
        fun onPointFallback(point: TravelPointViewModel)
        fun onPointSearchStarted(point: TravelPointViewModel)
        fun onPointCancelled(point: TravelPointViewModel)
    }

    /**
     * Cleared by release; after that, fragment steps return early and no timeout is posted.
     */
    private val fragmentRef = AtomicReference(fragment)
    private var pendingPoint: TravelPointViewModel? = null
    /**
     * Set once a search starts; location emissions before that only cancel a timer and are
     * otherwise ignored.
     */
    private var waitingForLocation = false
    private val handler = Handler(Looper.getMainLooper())
    private var pendingTimeout: TimeoutTask? = null


    private class TimeoutTask(private val pointSelectionResolverCallback: PointSelectionCallback,
                              private val resolver: PointSelectionResolver): Runnable {

        override fun run() {
            resolver.applyFallback(pointSelectionResolverCallback)
        }

    }

    private fun startPointSelection(point: TravelPointViewModel) {
        pendingPoint = point

        // Inte min position — skicka direkt
        if (!point.isMyLocation) {
            // A point that is not the user's location is its own result, so the pending and
            // resolved arguments are the same object.
            resolverCallback.onPointResolved(point, point)
            pendingPoint = null
            return
        }

        val fragment = fragmentRef.get() ?: return

        // Lyssna på platsens status.
        fragment.addLocationListener(this)

        // Subscribe på det observable vi kommer behöva fram till svaret.
        val locationObservable = fragment.locationObservable3
        locationObservable.observe(fragment.viewLifecycleOwner) { location ->
            onLocationReceived(location)
        }

        // Om GPS redan är på, resolva direkt, annars be om location
        if (fragment.isLocationServiceOn()) {
            resolvePendingPoint()
        } else {
            // The force flag is true only when the fragment reports the permission as granted.
            fragment.requestLocation(false, fragment.isPermissionGranted())
        }
    }

    /**
     * [LocationStateListener] triggas när platsen slagits på.
     */
    override fun onLocationOn() {
        // Ignored once a result was delivered, because every result path clears pendingPoint.
        if (pendingPoint == null) return
        resolvePendingPoint()
    }

    private fun resolvePendingPoint() {
        val fragment = fragmentRef.get() ?: return

        // Resolva point via lastLocation
        val liveLocation = fragment.lastLocation
        val resolved = TravelPointViewModel.fromLocation(liveLocation)

        val location = resolved
        val pending = pendingPoint

        // A missing last location, or one without accuracy, does not resolve; the search then
        // waits for the observable or the timeout.
        if (location != null && location.hasAccuracy() && pending != null) {
            resolverCallback.onPointResolved(pending, location)
            detachFromFragment()
            pendingPoint = null
        }
        else {
            startTimeout()
        }
    }


    /**
     * Falls back to the pending point when location is unavailable.
     */
    override fun onLocationUnavailable() {
        val p = pendingPoint
        if (p != null) {
            resolverCallback.onPointFallback(p)
            pendingPoint = null
        }
        // Detaches even when nothing was pending, so no further state events reach this resolver.
        detachFromFragment()
    }

    /**
     * Cancels the pending point when location is turned off.
     */
    override fun onLocationOff() {
        val p = pendingPoint
        if (p != null) {
            resolverCallback.onPointCancelled(p)
            pendingPoint = null
        }
        detachFromFragment()
    }

    fun release() {
        // cancel pending timeout
        val task = pendingTimeout
        if (task != null) {
            // The posted timeout is removed only while the fragment is still set; the fragment and
            // the pending point are then cleared.
            if (fragmentRef.get() != null)
                handler.removeCallbacks(task)
        }
        detachFromFragment()
        fragmentRef.set(null)
        pendingPoint = null
    }

    private fun cancelTimeout() {
        val task = pendingTimeout
        if (task != null) {
            if (fragmentRef.get() != null) {
                handler.removeCallbacks(task)
                pendingTimeout = null
            }
        }
    }

    private fun onLocationReceived(location: Location?) {
        cancelTimeout()

        // Emissions before startTimeout, such as a value the observable delivers on subscription,
        // stop here.
        if (!waitingForLocation) return
        val fragment = fragmentRef.get() ?: return

        detachFromFragment()

        val resolved = TravelPointViewModel.fromLocation(location)
        val pending = pendingPoint ?: return

        // Any emitted location ends the search: one with accuracy resolves the point, and anything
        // else falls back.
        if (resolved != null && resolved.hasAccuracy()) {
            resolverCallback.onPointResolved(pending, resolved)
        } else {
            resolverCallback.onPointFallback(pending)
        }

        detachFromFragment()
        pendingPoint = null
    }

    private fun detachFromFragment() {
        val fragment = fragmentRef.get() ?: return
        fragment.removeLocationListener(this)
    }

    private fun startTimeout() {
        waitingForLocation = true
        val point = pendingPoint
        if (point != null)
            resolverCallback.onPointSearchStarted(point)
        // Any earlier timer is cancelled first, so at most one timeout is pending.
        cancelTimeout()

        val task = TimeoutTask(resolverCallback, this)
        if (fragmentRef.get() != null) {
            // For example, a search started at time t with no accurate location by t + 10,000 ms
            // runs TimeoutTask, which calls onPointFallback with the pending point.
            handler.postDelayed(task, TIMEOUT_MS)
        }
        pendingTimeout = task
    }

    /**
     * Called by TimeoutTask; with no pending point it only detaches from the fragment.
     */
    private fun applyFallback(callback: PointSelectionCallback) {

        val point = pendingPoint
        if (point != null)
            callback.onPointFallback(point)

        detachFromFragment()

        pendingPoint =  null

    }

}

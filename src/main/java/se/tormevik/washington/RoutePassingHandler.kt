/*
 * Passes each RoutePassingViewModel it receives, whether invoked as a function or through
 * onRoutePassing, on to the fragment's showRoutePassing.
 */
package se.tormevik.washington

import se.tormevik.washington.data.model.RoutePassingViewModel

class RoutePassingHandler(private val fragment: VehicleOnMapFragment) : (RoutePassingViewModel) -> Unit {
    fun onRoutePassing(routePassing: RoutePassingViewModel) {
        fragment.showRoutePassing(routePassing)
    }

    override fun invoke(routePassing: RoutePassingViewModel) = onRoutePassing(routePassing)
}

/*
 * Draws stop markers for the on-map and highlighted stops on the fragment's map, launched in the
 * fragment's lifecycle scope and sharing the fragment's markers collection.
 */
package se.tormevik.washington

import androidx.lifecycle.lifecycleScope
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.vehicleonmap.StopsData

class StartLocationTrackingCoroutine(private val fragment: VehicleOnMapFragment, private val routeSearchParams: StopsData,
                                     private val showClosest: Boolean) {
    fun start() {
        MapHelper.showStopMarkers(
            fragment.lifecycleScope,
            fragment.requireContext(),
            routeSearchParams.getOnMap(),
            routeSearchParams.getHighlighted(),
            object : MapHelper.StopDetailsMapController{
                // Read from the fragment on every access, so a map assigned after start() is still
                // seen.
                override val map: com.google.android.gms.maps.GoogleMap?
                    get() = fragment.googleMap
                // Always reported as ready here, whether or not googleMap is set yet.
                override val isMapReady: Boolean
                    get() = true

            },
            fragment.markers,
            emptyList(),
            showClosest
        )
    }
}

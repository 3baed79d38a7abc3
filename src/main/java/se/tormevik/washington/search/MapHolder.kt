/*
 * Adapts a GoogleMap into a stop-details map controller whose map always reports as ready.
 */
package se.tormevik.washington.search

import com.google.android.gms.maps.GoogleMap
import se.tormevik.washington.location.MapHelper

class MapHolder(
    override val map: GoogleMap
) : MapHelper.StopDetailsMapController {
    override val isMapReady: Boolean
        get() = true
}

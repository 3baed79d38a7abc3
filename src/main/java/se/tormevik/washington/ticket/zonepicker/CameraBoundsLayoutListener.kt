/*
 * Waits until the map view has a nonzero width, then animates the camera once to fit the given
 * bounds, inset by the zone picker circle margin.
 */
package se.tormevik.washington.ticket.zonepicker

import android.view.ViewTreeObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLngBounds
import se.ostgotatrafiken.washington.R

class CameraBoundsLayoutListener(
    private val view: MapView,
    private val map: GoogleMap,
    private val bounds: LatLngBounds,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Bounds with padding need a measured view, so a zero-width pass is ignored and the
        // listener stays registered.
        if (view.width > 0) {
            // Removed before animating so later layout passes do not fit the camera again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, view.resources.getDimensionPixelSize(R.dimen.zone_picker_circle_margin)))
        }
    }
}

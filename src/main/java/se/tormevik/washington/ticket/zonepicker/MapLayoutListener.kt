/*
 * Waits for the map view to reach a target height before handing the map to the fragment's
 * onMapReady. The first nonzero height seen is stored in the fragment's heightSelected when it is
 * still zero.
 */
package se.tormevik.washington.ticket.zonepicker

import android.view.ViewTreeObserver
import com.google.android.gms.maps.GoogleMap
import se.tormevik.washington.databinding.FragmentZonePickerBinding

class MapLayoutListener(
    private val binding: FragmentZonePickerBinding,
    private val fragment: ZonePickerFragment,
    private val map: GoogleMap,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        binding.mapView.run {
            if (height > 0) {
                // Zero means no height recorded yet; for example, a first pass at 800 px stores
                // 800 and then matches at once.
                if (fragment.heightSelected == 0) {
                    fragment.heightSelected = height
                }

                // With a height already recorded, passes at other heights keep the listener
                // registered until the view returns to it.
                if (height == fragment.heightSelected) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this@MapLayoutListener)
                    fragment.run { onMapReady(this@MapLayoutListener.map) }
                }
            }
        }
    }
}

/*
 * Once the bottom sheet has a nonzero height, pads the map by that height, recomputes the peek
 * height and fits the map bounds, one time.
 */
package se.tormevik.washington.ticket.zonepicker

import android.view.ViewTreeObserver
import se.tormevik.washington.databinding.FragmentZonePickerBinding

class MapReadyLayoutListener(
    private val binding: FragmentZonePickerBinding,
    private val fragment: ZonePickerFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (binding.zonePickerBottomSheet.height > 0) {
            // Removed first so this setup runs for a single layout pass.
            binding.zonePickerBottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(this)

            fragment.run {
                // If the fragment's map is still null, nothing runs, and because the listener is
                // already removed, this setup is not attempted again.
                map?.also { map ->
                    setMapPadding(map, binding.zonePickerBottomSheet.height)
                    updatePeekHeight()
                    fitMapBounds(map)
                }
            }
        }
    }
}

/*
 * Waits until the bottom sheet title has a nonzero height, then unregisters itself and asks the
 * fragment to recompute its peek height once.
 */
package se.tormevik.washington.ticket.zonepicker

import android.view.ViewTreeObserver
import se.tormevik.washington.databinding.FragmentZonePickerBinding

class ViewReadyListener(
    private val binding: FragmentZonePickerBinding,
    private val fragment: ZonePickerFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Zero height means the title is not laid out yet, so the listener waits for a later pass.
        if (binding.bottomSheetTitle.height > 0) {
            binding.bottomSheetTitle.viewTreeObserver.removeOnGlobalLayoutListener(
                this
            )
            fragment.updatePeekHeight()
        }
    }
}

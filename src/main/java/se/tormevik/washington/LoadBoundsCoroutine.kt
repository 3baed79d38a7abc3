package se.tormevik.washington

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.location.MapHelper
import kotlin.math.roundToInt

class LoadBoundsCoroutine(private val fragment: VehicleOnMapFragment, private val lineIds: List<String>) {

    suspend fun load(scope: CoroutineScope) {

        // A null result from getBounds means nothing happens, so the camera stays put and
        // isProgrammaticMove is left unchanged.
        fragment.viewModel.getBounds(lineIds,scope)?.let { bounds ->

            fragment.googleMap?.let { map ->
                fragment.isProgrammaticMove = true

                // The bottom sheet and view sizes are read and the camera is animated on the main
                // thread.
                withContext(Dispatchers.Main) {
                    // Inset by the part of the screen covered by the bottom sheet
                    fragment.setMapBottomPadding(if (fragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        // When collapsed only the peek height covers the map; otherwise it is the
                        // half-expanded ratio times the layout height, e.g. 0.5 × 1800 = 900 px.
                        fragment.bottomSheetBehavior.peekHeight
                    } else {
                        (fragment.bottomSheetBehavior.halfExpandedRatio * (fragment.binding?.coordinatorLayout?.height).intOrZero()).roundToInt()
                    })

                    // The inset must be set before the animation starts.
                    MapHelper.animateToBounds(map, bounds, fragment.resources.getDimensionPixelSize(R.dimen.line_filter_map_padding))
                }
            }
        }
    }
}

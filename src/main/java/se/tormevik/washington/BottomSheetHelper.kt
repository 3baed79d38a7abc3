/*
 * Works out how tall the dashboard bottom sheet shows, as the smaller of the scroll view's
 * laid-out height and its BottomSheetBehavior peek height, with zero as the default height.
 */
package se.tormevik.washington

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.min
import se.tormevik.washington.databinding.FragmentNimDashboardBinding

fun FragmentNimDashboardBinding.getSheetHeight(): Int {
    return computeSheetHeight(this@getSheetHeight)
}

val defaultSheetHeight: Int
    get() = getZeroHeight()

/**
 * BottomSheetBehavior.from needs the scroll view to carry a BottomSheetBehavior, or it throws.
 * Before layout the height is 0, so the result is 0; with height 800 and peek 300 it is 300.
 */
private fun computeSheetHeight(binding: FragmentNimDashboardBinding) =
    min(
        binding.dashboardBottomNestedScrollView.height,
        BottomSheetBehavior.from(binding.dashboardBottomNestedScrollView).peekHeight
    )

private fun getZeroHeight(): Int = 0

package se.tormevik.washington

import androidx.navigation.NavDirections

/**
 * What a beta test's "try it out" button opens. Both vehicle-on-map tests open the vehicle map,
 * which shows the variant chosen by the enabled beta flag.
 */
enum class BetaTestInfo {
    VehicleOnMapPopup,
    VehicleOnMapBottomSheet;

    val navDirections: NavDirections
        get() = GlobalNavDirections.actionToVehicleOnMap()
}

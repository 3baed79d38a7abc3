package se.tormevik.washington.uiextension

import kotlinx.coroutines.CoroutineScope

/**
 * A map presenter on the dashboard that can open its vehicle map and take back presses while open.
 */
interface IDashboardUiExtension : MapPresenter {
    /** True when the open extension consumed the back press. */
    fun handleBackPress(): Boolean

    fun openVehicleMap(host: MapScreenHost, coroutineScope: CoroutineScope)
}

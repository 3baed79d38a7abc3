package se.tormevik.washington.injection

import androidx.navigation.NavController
import se.tormevik.washington.settings.SettingsItem

/**
 * Utility class for navigating to settings items.
 */
object SettingsNavigator {

    /**
     * Get the list of traffic tracking settings items.
     *
     * @return List of settings items for traffic tracking
     */
    val trafficTrackingItems: List<SettingsItem> get() = AppModule.settingsItems

    /**
     * Get an empty list of settings items.
     *
     * @return Empty list of settings items
     */
    val emptySettingsItems: List<SettingsItem> get() {
        return emptyList()
    }

    /**
     * Navigate to the appropriate destination for a settings item.
     *
     * @param navController Navigation controller
     * @param item Settings item to navigate to
     */
    fun navigateToSettingsItem(navController: NavController, item: SettingsItem) {
        // Delegates so the settings screen uses the same routing as AppModule.
        AppModule.navigateToSettingsItem(navController, item)
    }
}

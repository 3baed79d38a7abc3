/*
 * Serves as an app-wide registry. It holds one vehicle-on-map configuration and one lazily filled
 * component provider, and passes them to the vehicle map UI extenders, the vehicle map fragment
 * arguments and the map label. The UI extender composites and the settings list are getters that
 * build new objects on each read. The push handler list and the bridge map are built once, on
 * first access. Settings navigation picks a destination by the item's key resource id.
 */
package se.tormevik.washington.injection

import android.os.Bundle
import androidx.navigation.NavController
import remoteconfig.RemoteConfigValue
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.launchStartup
import se.tormevik.washington.VehicleOnMapFragmentArgs
import se.tormevik.washington.data.dataprovider.LinePathRepository
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage
import se.tormevik.washington.onboarding.OnboardingPageData
import se.tormevik.washington.push.handlers.CampaignPushHandler
import se.tormevik.washington.push.handlers.DeviationHandler
import se.tormevik.washington.push.handlers.DeviationSubscriptionHandler
import se.tormevik.washington.push.handlers.GetConfigurationHandler
import se.tormevik.washington.push.handlers.NewsHandler
import se.tormevik.washington.push.handlers.OrganizationPaymentAccountsHandler
import se.tormevik.washington.push.handlers.PingBackHandler
import se.tormevik.washington.push.handlers.PushHandler
import se.tormevik.washington.push.handlers.SyncTicketsHandler
import se.tormevik.washington.push.handlers.ValidateTokenHandler
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.settings.SettingsItem
import se.tormevik.washington.uiextension.CompositeDashboardUiExtender
import se.tormevik.washington.uiextension.CompositeJourneyDetailsExtender
import se.tormevik.washington.uiextension.CompositeStopDetailsExtender
import se.tormevik.washington.uiextension.JourneyDetailsExtender
import se.tormevik.washington.uiextension.TrafficTrackingJourneyDetailsUiExtender
import se.tormevik.washington.uiextension.VehicleOnMapDashboardUiExtender
import se.tormevik.washington.uiextension.VehicleOnMapJourneyDetailsUiExtender
import se.tormevik.washington.uiextension.VehicleOnMapStopDetailsUiExtender

/**
 * Dependency Providers Module
 *
 * Provides app-wide dependencies, UI extensions, push handlers and settings entries.
 */

@Suppress("unused", "FunctionName")
object AppModule {

    /**
     * Backs vehicleMapLabel; the provider creates its string resource object on the first label
     * read.
     */
    private val dependencyProvider = LazyComponentProvider()
    /**
     * A single instance shared by the Bundle arguments and every vehicle map extender below, so
     * all of them work on the same configuration object.
     */
    private val vehicleMapState = DefaultVehicleOnMapConfiguration()


    /**
     * Builds the vehicle map fragment arguments from the shared configuration and the requested
     * type, then copies them into this Bundle with putAll; keys already in the Bundle stay unless
     * the argument bundle uses the same key.
     */
    fun Bundle.putVehicleMapArgs(type : SharedPrefsAppDataStorage.VehicleOnMapType) {
        this.putAll(VehicleOnMapFragmentArgs.VehicleOnMapFragmentArgsBuilder(
            vehicleMapState,
            type)
            .build().toBundle())
    }

    /**
     * A getter, not a stored value: each read wraps a new VehicleOnMapDashboardUiExtender in a new
     * composite, though every one of them wraps the same shared configuration.
     */
    val dashboardUiExtensions: CompositeDashboardUiExtender
        get() = CompositeDashboardUiExtender(listOf(
            VehicleOnMapDashboardUiExtender(
                vehicleMapState
            )
        ))


    // Shared
    const val analyticsEnabled = false
    const val crashReportingEnabled = true
    const val offlineMapEnabled = false
    const val debugLoggingEnabled = true
    /**
     * Takes the resource id from the provider's TrackingInfoDialogConfig and resolves it with the
     * localized context on every read, so the text follows that context's locale.
     */
    val vehicleMapLabel: String? get() = dependencyProvider.stringResource.resId.let(AppContainer.localizedContext::getString)


    // ========= Journey Details Ui Extensions =========

    /**
     * Returns [CompositeJourneyDetailsExtender] containing all registered [JourneyDetailsExtender] instances.
     */
    internal val journeyDetailsUiExtensions: CompositeJourneyDetailsExtender get() =
        CompositeJourneyDetailsExtender(listOf(
            TrafficTrackingJourneyDetailsUiExtender(),
            VehicleOnMapJourneyDetailsUiExtender(vehicleMapState)
        ))


    // ========= Stop Details Ui Extensions =========

    /**
     * Returns [CompositeStopDetailsExtender] containing all registered stop details extenders.
     */
    internal val stopDetailsUiExtensions: CompositeStopDetailsExtender get() =
        CompositeStopDetailsExtender(listOf(VehicleOnMapStopDetailsUiExtender(vehicleMapState)))


    // ========= Notifications =========


    val pushHandlers: List<PushHandler> by lazy {
        // Created on the first read; after that the same nine handler instances are returned, in
        // this listed order.
        listOf(
            DeviationSubscriptionHandler(),
            OrganizationPaymentAccountsHandler(),
            GetConfigurationHandler(),
            SyncTicketsHandler(),
            ValidateTokenHandler(),
            DeviationHandler(),
            NewsHandler(),
            CampaignPushHandler(),
            PingBackHandler()
        )
    }


    // ======= Misc =======

    val bridgeMap: Map<String, RemoteConfigValue<*, *>> by lazy {
        emptyMap()
    }


    /**
     * Runs launchStartup first, then empties the line path cache held by the repository's shared
     * instance.
     */
    fun initializeServices() {
        launchStartup()
        LinePathRepository.getInstance().clearCache()
    }


    val onboardingSteps: List<OnboardingPageData> = emptyList()


    // ======= Settings =======

    /**
     * Get the settings menu items.
     */
    val settingsItems: List<SettingsItem> get() {
        // Lists only the traffic tracking entry, whose key is the one navigateToSettingsItem below
        // recognizes.
        return listOf(
            SettingsItem(
                keyResId = R.string.preference_key_traffictracking,
                titleResId = R.string.settings_traffic_tracking
            )
        )
    }

    /**
     * Navigate to the appropriate destination for a settings item.
     *
     * @param navController Navigation controller
     * @param item Settings item to navigate to
     */
    fun navigateToSettingsItem(navController: NavController, item: SettingsItem) {
        // Keys other than traffic tracking fall through the when without navigating, so a new
        // settings item needs a branch here as well as an entry in settingsItems.
        when (item.keyResId) {
            R.string.preference_key_traffictracking -> {
                val direction = SettingsFragmentDirections.actionToTrafficTrackingSettings()
                navController.navigate(direction)
            }
        }
    }
}

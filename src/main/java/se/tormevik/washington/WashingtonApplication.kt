package se.tormevik.washington

import android.app.Application
import androidx.work.Configuration
import remoteconfig.RemoteConfigManager
import se.tormevik.washington.injection.AppConfigurationImpl
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.AppModule
import se.tormevik.washington.injection.EncodedKeys
import se.tormevik.washington.injection.NavigationActions
import se.tormevik.washington.injection.onboardingItems
import se.tormevik.washington.onboarding.OnboardingData
import se.tormevik.washington.push.PushHandlerRegistry

/**
 * The process start: wires the service locator and the services that live as long as the app.
 */
class WashingtonApplication : Application(), Configuration.Provider {

    /** WorkManager starts on demand with this (where the start-up provider has not started it). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        AppContainer.initialize(
            this,
            AppConfigurationImpl(),
            NavigationActions(),
            NotificationUriSource(),
            AppBuildConfig.APPLICATION_ID,
            EncodedKeys.getKeyBytes(),
            AppModule.dashboardUiExtensions,
            OnboardingData(onboardingItems, false),
            AppBuildConfig.FLAVOR_ENV
        )
        AppModule.initializeServices()
        AppModule.pushHandlers.forEach { PushHandlerRegistry.registerHandler(it) }
        RemoteConfigManager.initialize(AppModule.bridgeMap)
        NtpTimeManager.getInstance().registerReceiver(this)
        ForegroundTracker.registerListener()
    }
}

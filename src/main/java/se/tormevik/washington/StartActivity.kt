/*
 * Acts as the launch screen and decides whether to show onboarding or go straight to MainActivity.
 * onCreate starts full onboarding when the shown-flag is missing. If that flag is present but a
 * news onboarding item lacks its own flag, it starts news onboarding instead; otherwise it goes to
 * main. Both onboarding paths come back through onActivityResult: a cancelled result closes the
 * app, and any other result goes to main as an initial start. Going to main always forces an
 * information fetch, passes the launch intent's action and data on to MainActivity, and finishes
 * this activity. Sync scheduling, deep-link handling and shortcut refresh happen only on an
 * initial start.
 */
package se.tormevik.washington

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.utilities.Logger
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.data.dataprovider.DataProvider
import se.tormevik.washington.data.dataprovider.TicketRepository
import se.tormevik.washington.information.InformationRepository
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.flagOnboardingItems
import se.tormevik.washington.onboarding.OnboardingActivity
import se.tormevik.washington.onboarding.OnboardingKeys
import se.tormevik.washington.onboarding.OnboardingType
import se.tormevik.washington.push.RegisterForPushWorker
import se.tormevik.washington.ticket.storage.TicketFrontService

/**
*
* This activity:
* - Fetches information
* - Decides which page should be next and navigates
*/
@StabilityInferred(parameters = 0)
class StartActivity : AppCompatActivity() {
    companion object {
        private var TAG: String = StartActivity::class.java.simpleName
        /**
         * The request code used for both onboarding launches and matched in onActivityResult.
         */
        private const val REQUEST_ONBOARDING = 1
    }

    private val dataProvider:DataProvider = AppContainer.dataProvider
    private val sessionStore: TicketRepository = AppContainer.appDataStorageProvider
    private val informationManager: InformationRepository = AppContainer.informationProvider

    private fun navigateToMain(initialStart: Boolean) {

        // force = true triggers a fetch on every route to main, not only when information is
        // stale.
        informationManager.fetchInfoIfNeeded(force = true, SilentInformationFetchListener())

        // initialStart is false when onCreate ran with saved state, as when the activity is
        // recreated, so sync and deep-link handling are not repeated.
        if (initialStart) {
            scheduleInitialSync()
            handleDeepLink(intent)

            if (ExternalTicketNotifier.isShortcutApiSupported()) {
                ExternalTicketNotifier.refreshShortcuts(this)
            }

        }
        // The link that started the app is handed on; MainActivity's DeepLinkHandler and nav graph
        // open its destination.
        startActivity(Intent(applicationContext, MainActivity::class.java).setAction(intent.action).setData(intent.data))
        finish()
    }

    /**
     * Handles deep links passed to the app.
     */
    private fun handleDeepLink(handleIntent: Intent?) {
        // Only the URI path is checked, so any scheme or host whose path is exactly "/kop-i-app"
        // triggers PaymentTypes.refreshAll(); other paths are only logged.
        handleIntent?.data?.path?.let { deepLinkPath->
            Logger.verbose("Tag", deepLinkPath)
            when (deepLinkPath) {
                "/kop-i-app"-> {
                    PaymentTypes.refreshAll()
                }
            }
        }
    }

    private fun scheduleInitialSync() {
        val singleSyncIntent = Intent("se.tormevik.washington.SCHEDULE_SIGNED_MTB_SYNC_ALL_TICKETS")
        val forceSyncIntent = Intent("se.tormevik.washington.SCHEDULE_DEVICE_KEY_SYNC")
        // Both enqueues share one try block, so if the first throws IllegalStateException, the
        // second is skipped and only the error is logged.
        try {
            TicketFrontService.enqueueWork(applicationContext, singleSyncIntent)
            TicketFrontService.enqueueWork(applicationContext, forceSyncIntent)
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Could not run initial sync", e)
        }
        // Refresh the push registration when the session is locked
        if (sessionStore.isLocked()) {
            RegisterForPushWorker.register(applicationContext)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes go only to super. A cancelled onboarding finishes the activity and
        // returns before super, while RESULT_OK or any other code continues to main.
        if(requestCode == REQUEST_ONBOARDING) {
            if(resultCode == Activity.RESULT_CANCELED) {
                finish()
                return
            } else {
                navigateToMain(true)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onboarding = Intent(this, OnboardingActivity::class.java)
        // Full onboarding is needed when no flag is stored under ONBOARDING_SHOWN_KEY.
        val onboardingRequired = !dataProvider.hasFlag(OnboardingKeys.ONBOARDING_SHOWN_KEY)
        if(onboardingRequired) {
            // Flag the items for onboarding
            AppContainer.appNewsOnboarding.getPageItems().flagOnboardingItems()

            // When isBaseFlagR() is true, the key is written with the value false before
            // onboarding starts.
            if(AppContainer.isBaseFlagR()) {
                dataProvider.putFlag(OnboardingKeys.ONBOARDING_SHOWN_KEY, false)
            }
            startActivityForResult(onboarding, REQUEST_ONBOARDING)
        } else {
            val onBoardingItems = AppContainer.appNewsOnboarding.getPageItems()
            // Items whose getKeyValue() is null count as already seen; news onboarding runs if at
            // least one keyed item has no stored flag.
            val shouldLaunchNewsOnboarding = onBoardingItems.any { it.getKeyValue()?.let {
                    keyValue->!dataProvider.hasFlag(keyValue) } ?: false
            }
            if(shouldLaunchNewsOnboarding) {
                onboarding.putExtra("ONBOARDING_TYPE", OnboardingType.NEWS)
                startActivityForResult(onboarding, REQUEST_ONBOARDING)
            } else {
                navigateToMain(savedInstanceState == null)
            }
        }
    }

    /**
     * A link that arrives while this activity is alive only gets handleDeepLink and causes no
     * navigation.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleDeepLink(intent)
        }
    }
}

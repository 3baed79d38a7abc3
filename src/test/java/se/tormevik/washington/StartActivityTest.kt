/*
 * Checks the app's start paths under Robolectric: a first run through onboarding into MainActivity
 * and its tabs, news onboarding when onboarding was already seen, a deep link, and a language
 * switch. The framework does not run the activities here. Each test reads the intent StartActivity
 * asked for from its shadow and builds that activity itself, handing results back by hand. Each
 * test gets a fresh AppStart before it and closes it after.
 */
package se.tormevik.washington

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.onboarding.OnboardingActivity
import se.tormevik.washington.onboarding.OnboardingKeys
import se.tormevik.washington.onboarding.OnboardingType

/** The program's start: onboarding, news onboarding, the main screen, deep links, language. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    /**
     * Created in startServers before each test and closed in stopServers after it.
     */
    private lateinit var app: AppStart

    @Before
    fun startServers() {
        app = AppStart()
    }

    @After
    fun stopServers() = app.close()

    @Test
    fun firstRunShowsOnboardingThenTheMainScreenWithItsTabs() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        AppStart.settle(2)
        // StartActivity asks for onboarding with startActivityForResult. The shadow records that
        // request instead of starting the activity.
        val request = shadowOf(start).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name, request.intent.component?.className)

        // Builds the onboarding activity from the recorded intent, so it gets the same extras
        // StartActivity sent.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, request.intent).setup().get()
        AppStart.settle(2)
        val finish = onboarding.findViewById<View>(R.id.finishButton)
        // Presses next until the finish button is shown, at most ten times.
        repeat(10) { if (!finish.isShown) AppStart.click(onboarding.findViewById<View>(R.id.nextButton)) }
        AppStart.click(finish)
        // Finishing must report RESULT_OK and store the onboarding-shown flag.
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        assertTrue(AppContainer.dataProvider.hasFlag(OnboardingKeys.ONBOARDING_SHOWN_KEY))

        // Hands the onboarding result back to StartActivity by hand; the next started activity it
        // records must be MainActivity.
        shadowOf(start).receiveResult(request.intent, Activity.RESULT_OK, null)
        val main = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        AppStart.settle(5)
        val tabs = mainActivity.findViewById<BottomNavigationView>(R.id.navigationView).menu
        // Tabs in menu order: dashboard, wallet, inbox, settings.
        assertEquals(listOf(R.id.nimDashboardFragment, R.id.nimWalletHomeFragment, R.id.inboxFragment, R.id.settingsFragment),
            (0 until tabs.size()).map { tabs.getItem(it).itemId })
        // The dashboard is the start destination (a first run asks for the location on top of it).
        assertEquals(R.id.nimDashboardFragment,
            mainActivity.findNavController(R.id.fragmentContainer).getBackStackEntry(R.id.nimDashboardFragment).destination.id)
    }

    @Test
    fun unreadAppNewsShowsNewsOnboarding() {
        // Marks onboarding as seen before StartActivity is built. StartActivity must then still
        // request OnboardingActivity, now with the NEWS type extra.
        AppContainer.dataProvider.putFlag(OnboardingKeys.ONBOARDING_SHOWN_KEY, true)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val request = shadowOf(start).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name, request.intent.component?.className)
        assertEquals(OnboardingType.NEWS, request.intent.getSerializableExtra("ONBOARDING_TYPE"))
    }

    @Test
    fun deepLinkOpensItsDestination() {
        // main(uri) starts the app with this deep link; the inbox must be the current destination.
        val main = app.main("washington://Inbox")
        assertEquals(R.id.inboxFragment, main.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }

    @Test
    fun languageSettingChangesTheLocaleAndSchedulesTheWorker() {
        val main = app.main()
        main.findNavController(R.id.fragmentContainer).navigate(R.id.languageFragment)
        AppStart.settle(3)
        // Picks the language opposite to the stored one, so the click always changes the locale.
        // For example, a stored "en" picks Swedish and expects "sv". A stored "sv", or no stored
        // locale, picks English and expects "en".
        val other = if (AppContainer.dataProvider.getLocale()?.language == "en") R.id.settings_language_swedish else R.id.settings_language_english
        AppStart.click(main.findViewById<View>(other))
        AppStart.settle(3)
        val expected = if (other == R.id.settings_language_english) "en" else "sv"
        // The application locales set through AppCompatDelegate must now lead with the chosen
        // language.
        assertEquals(expected, AppCompatDelegate.getApplicationLocales()[0]?.language)
        // The change must also leave at least one WorkManager job tagged LanguageChangeWorker.
        assertTrue(WorkManager.getInstance(main).getWorkInfosByTag("LanguageChangeWorker").get().isNotEmpty())
    }
}

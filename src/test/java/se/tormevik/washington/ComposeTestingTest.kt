/*
 * Opens the main screen, taps the dashboard's compose-testing entry and then the entry on that
 * screen, and asserts after each tap which fragment is on top. Taps match the visible text, which
 * is read from the same R.string resources the screens use.
 */
package se.tormevik.washington

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.settings.Screens

/** The compose test screens, opened from the dashboard's button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ComposeTestingTest {
    @Test
    fun openTheComposeTestScreens() {
        AppStart().use { app ->
            val main = app.main()
            Screens.tap(main, main.getString(R.string.dashboard_compose_testing))
            assertTrue(Screens.top(main) is ComposeTestingFragment)
            Screens.tap(main, main.getString(R.string.compose_testing))
            assertTrue(Screens.top(main) is ComposeComponentsTestingFragment)
        }
    }
}

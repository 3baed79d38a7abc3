/*
 * Checks two settings sub-screens in a tall portrait window: the ticket brightness slider and the
 * about and user terms pages. Each test starts the app inside `use`, opens the settings tab, and
 * then clicks through by title string or view id. The brightness test sends a tap at three
 * quarters of the slider's track. It then checks both the stored value and the window's
 * brightness. The about test checks the licence and user agreement content without rendering any
 * pages.
 */
package se.tormevik.washington.settings

import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.LicensesFragment

/** The settings tab's own screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SettingsScreensTest {
    @Test
    fun ticketBrightnessIsStoredAndApplied() {
        AppStart().use { app ->
            val main = app.main()
            Screens.settings(main)
            Screens.click(main, R.string.settings_ticket_brightness_screen_title)
            val slider = Screens.view<Slider>(main, R.id.screen_brightness_slider)
            // Aims at 75% of the track between the paddings. For example, with a width of 400 and
            // padding of 20 on each side, x is 20 + 360 × 0.75 = 290.
            val x = slider.paddingLeft + (slider.width - slider.paddingLeft - slider.paddingRight) * 0.75f
            val now = SystemClock.uptimeMillis()
            // A down and an up at the same point make a tap, not a drag.
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, slider.height / 2f, 0))
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, slider.height / 2f, 0))
            AppStart.settle()
            val stored = AppContainer.getAppStorageProvider().getTotalPrice()
            // The stored value only has to be within 0.05 of 0.75. The window's brightness,
            // however, must equal the stored value within 0.001, so what is applied is what is
            // stored.
            assertEquals(0.75f, stored, 0.05f)
            assertEquals(stored, main.window.attributes.screenBrightness, 0.001f)
        }
    }

    @Test
    fun aboutLicencesAndUserAgreement() {
        AppStart().use { app ->
            val main = app.main()
            Screens.settings(main)
            Screens.click(main, R.string.settings_about_title)
            assertTrue(Screens.texts(main).contains(main.getString(R.string.about_app_version_label)))
            Screens.press(main, R.id.licensesButton)
            assertTrue(Screens.top(main) is LicensesFragment)
            // The shadow WebView only records the URL it loaded. Because of that, the next line
            // reads the asset itself for the licence text.
            assertEquals("file:///android_asset/licenses.html", shadowOf(Screens.view<WebView>(main, R.id.webView)).lastLoadedUrl)
            assertTrue(main.assets.open("licenses.html").bufferedReader().readText().contains("Apache License"))

            // Returns to the settings tab before opening the terms.
            Screens.settings(main)
            Screens.click(main, R.string.settings_user_terms_title)
            val page = shadowOf(Screens.view<WebView>(main, R.id.webView)).lastLoadDataWithBaseURL
            // The terms page is loaded as data, not as a URL. Its data must include the `html` of
            // the test data's `userAgreement` object.
            assertTrue(page.data.contains(app.data.`object`("userAgreement").get("html").asString))
        }
    }
}

/*
 * Runs the app with two backend feature flags switched on, walks from settings into the beta menu
 * and then one beta page, and toggles that page. It then checks that the stored beta flags hold
 * exactly that page's flag, that the vehicle-on-map type became NewPopup, and that the page now
 * offers hiding. Both flags are added to app.data before app.main() is called.
 */
package se.tormevik.washington

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.Screens

/** Beta tests offered by the backend's feature flags, opted in to from settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class BetaTestsTest {
    @Test
    fun optInToTheVehiclePopupBeta() {
        AppStart().use { app ->
            app.data.`object`("features").addProperty("betaTestMenu", true)
            app.data.`object`("features").addProperty("betaTestFpkPopUp", true)
            val main = app.main()
            Screens.settings(main)
            Screens.click(main, R.string.settings_beta)
            assertTrue(Screens.top(main) is BetaTestMainFragment)
            val texts = Screens.composeTexts(main)
            // The assertion message prints every compose text on the screen, so a missing string
            // can be seen in the failure output.
            assertTrue(texts.toString(), texts.contains(main.getString(R.string.beta_test_not_shown_in_app)))

            Screens.tap(main, main.getString(R.string.beta_test_new_vehicle_on_map_header))
            assertTrue(Screens.top(main) is BetaTestPageFragment)
            Screens.toggle(main)
            // runBlocking with first() reads the stored flag list once, synchronously. The list
            // must hold this one flag and nothing else.
            assertEquals(listOf("betaTestFpkPopUp"), runBlocking { AppContainer.dataStoreProvider.betaFlagsFlow.first() })
            assertEquals(SharedPrefsAppDataStorage.VehicleOnMapType.NewPopup, AppContainer.dataStoreProvider.fpkVehicleType.value)
            assertTrue(Screens.composeTexts(main).toString(), Screens.composeTexts(main).contains(main.getString(R.string.beta_test_hide)))
        }
    }
}

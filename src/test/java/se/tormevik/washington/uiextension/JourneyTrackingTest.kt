/*
 * Follows a journey from search to its details, presses the track button, accepts the terms and
 * closes the tracking sheet. It then checks that the journey is listed in the traffic tracking
 * settings and that removing it empties the list. navHost and confirmDialog are shared by these
 * steps, and pump lets posted work run after each action. A second test observes the journey-data
 * LiveData of RouteTrackingViewModel and expects its first state to be loading.
 */
package se.tormevik.washington.uiextension

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.VehicleOnMapTest.Companion.dashboard
import se.tormevik.washington.VehicleOnMapTest.Companion.pump
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.dialog.ConfirmDialogFragment
import se.tormevik.washington.search.searchFromDashboard
import se.tormevik.washington.view.JourneyTrackingFragment
import se.tormevik.washington.view.model.RouteTrackingViewModel

/** Following a journey from its details screen, with the track button the app puts there. */
@RunWith(RobolectricTestRunner::class)
class JourneyTrackingTest {

    /**
     * The nav host holds the screens, so both screen fragments and its dialogs are found through
     * its child fragment manager.
     */
    private fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

    private fun MainActivity.confirmDialog() {
        // Exactly one confirm dialog must be open among the nav host's fragments; single fails if
        // there is none or there are two.
        val dialog = navHost().childFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single() as DialogFragment
        AppStart.click(dialog.dialog!!.findViewById<View>(R.id.positiveButton))
        // Pumping lets the action behind the positive button run before the test goes on.
        pump()
    }

    @Test
    fun aFollowedJourneyIsSubscribedListedInSettingsAndRemoved() = AppStart().use { app ->
        val main = app.dashboard()
        main.searchFromDashboard("Norra Skolan", "Östra Parken")
        val list = main.findViewById<RecyclerView>(R.id.searchResultList)
        // Only journey rows have a departure time, so rows without one are skipped and the first
        // journey is opened.
        AppStart.click((0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.departureTime) != null })
        pump()
        assertEquals(R.id.journeyDetailsFragment, main.navHost().navController.currentDestination?.id)

        val buttons = main.findViewById<LinearLayout>(R.id.headerButtonContainer)
        // The track button is found by its text among the header buttons; single fails if it is
        // missing or appears twice.
        val track = (0 until buttons.childCount).map { buttons.getChildAt(it) }.filterIsInstance<Button>()
            .single { it.text == main.getString(R.string.journey_details_track_button) }
        AppStart.click(track)
        pump()
        main.confirmDialog() // the terms of following a journey

        val sheet = main.supportFragmentManager.fragments.filterIsInstance<JourneyTrackingFragment>().single()
        AppStart.click(sheet.requireView().findViewById<View>(R.id.current_journey_tracking_button))
        pump(30)
        // Once the sheet's button is pressed and time has run, no tracking sheet may still be
        // added.
        assertTrue(main.supportFragmentManager.fragments.none { it is JourneyTrackingFragment && it.isAdded })

        main.navHost().navController.navigate(R.id.trafficTrackingSettingsFragment)
        pump(30)
        // After navigating, the primary navigation fragment is the settings screen whose texts are
        // checked.
        val settings = main.navHost().childFragmentManager.primaryNavigationFragment!!.requireView()
        assertTrue(AppStart.texts(settings).toString(), AppStart.texts(settings).any { "Norra Skolan" in it })

        AppStart.click(settings.findViewById<View>(R.id.remove))
        pump()
        main.confirmDialog() // remove the subscription
        pump(30)
        // The same settings view is read again after the removal, so the journey's stop name must
        // have gone from it.
        assertEquals(false, AppStart.texts(settings).any { "Norra Skolan" in it })
    }

    @Test
    fun endingATrackingIsLoadingBeforeItsResult() = AppStart().use {
        val states = mutableListOf<DataResult<*>>()
        // observeForever needs no lifecycle owner, so every DataResult the LiveData posts is
        // recorded in order.
        RouteTrackingViewModel().observeJourneyDataById(1).observeForever { states += it }
        pump()
        // The first recorded state must be loading; the statuses of all states are the failure
        // message.
        assertTrue(states.map { it.status }.toString(), states.first().isLoading())
    }
}

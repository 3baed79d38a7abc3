/*
 * Opens a journey's details, shows its map full screen and switches on the vehicle layer, with the
 * app's vehicle map pointed at a local VehicleHub. The hub's clock is fixed at noon, so the line's
 * buses are running. The test then checks that one connection subscribed the journey's bus line
 * and that untitled vehicle markers show. The app's configuration is swapped in before the app
 * starts and put back in finally, even when an assertion fails.
 */
package se.tormevik.washington.uiextension

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.StandInHubConfiguration
import se.tormevik.washington.VehicleOnMapTest.Companion.noon
import se.tormevik.washington.VehicleOnMapTest.Companion.pump
import se.tormevik.washington.search.searchFromDashboard
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.uiextension.OldVehicleSheetTest.Companion.setConfiguration
import standin.hub.VehicleHub
import java.time.Clock

/** The vehicle layer of a journey's details: the journey's lines and their live vehicles from the hub. */
@RunWith(RobolectricTestRunner::class)
class VehicleOnMapJourneyDetailsTest {

    @Test
    fun theVehicleToggleShowsTheJourneysLinesAndVehicles() = AppStart().use { app ->
        val hub = VehicleHub(app.data).start(0)
        // the hub runs the timetable at noon, when the line's buses are out
        hub.setClock(Clock.fixed(noon.toInstant(), noon.zone))
        // setConfiguration puts a configuration holding this hub's address in place of the app's
        // and gives back the one it replaced, which finally restores.
        val appConfiguration = setConfiguration(StandInHubConfiguration(hub.encodedUrl()))
        try {
            val main = app.main()
            main.searchFromDashboard("Norra Skolan", "Östra Parken")
            val list = main.findViewById<RecyclerView>(R.id.searchResultList)
            AppStart.click((0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.departureTime) != null })
            pump()
            // The selected journey comes from the activity-scoped view model, so the line expected
            // in the subscription is the one the details screen shows.
            val journey = ViewModelProvider(main)[JourneySearchViewModel::class.java].selectedJourney!!
            // The first bus leg's line number is what the subscribe call must carry.
            val line = journey.routeLinks.first { it.lineValue.isBus }.lineValue.lineNumberString
            val map = main.findViewById<MapView>(R.id.mapView).map
            // the map opens full screen, where its vehicle toggle shows
            AppStart.click(main.findViewById<View>(R.id.mapOverlay))
            pump()
            AppStart.click(main.findViewById<View>(R.id.vomToggleButton))
            pump(30)
            // The hub is made to send vehicles at once, and the following pumps deliver them to
            // the map.
            hub.pushNow()
            pump(20)
            // Exactly one hub connection must be open.
            assertEquals(1, hub.connectionCount())
            // Matching the line number followed by a comma keeps line "2" from matching a
            // subscription for line "21".
            assertTrue(hub.invocations().toString(), hub.invocations().any { it.startsWith("SubscribeV3[$line,") })
            // the line's running vehicles show (markers without a title)
            assertTrue(map.markers.map { it.title }.toString(), map.markers.any { it.title.isNullOrEmpty() && it.isVisible })
        } finally {
            // The app's own configuration is put back before the hub stops.
            setConfiguration(appConfiguration)
            hub.stop()
        }
    }
}

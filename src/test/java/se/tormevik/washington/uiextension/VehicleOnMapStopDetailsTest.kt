package se.tormevik.washington.uiextension

import android.view.View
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
import se.tormevik.washington.search.StopDetailsTest.Companion.openBusLeg
import se.tormevik.washington.uiextension.OldVehicleSheetTest.Companion.setConfiguration
import standin.hub.VehicleHub
import java.time.Clock

/** The vehicle layer of a leg's stop details: the leg's line and its live vehicles from the hub. */
@RunWith(RobolectricTestRunner::class)
class VehicleOnMapStopDetailsTest {

    @Test
    fun theVehicleToggleShowsTheLegsLineAndItsVehicles() = AppStart().use { app ->
        val hub = VehicleHub(app.data).start(0)
        // the hub runs the timetable at noon, when the line's buses are out
        hub.setClock(Clock.fixed(noon.toInstant(), noon.zone))
        val appConfiguration = setConfiguration(StandInHubConfiguration(hub.encodedUrl()))
        try {
            val main = app.main()
            val link = main.openBusLeg("Norra Skolan", "Östra Parken")
            val map = main.findViewById<MapView>(R.id.mapView).map
            val routeLines = map.polylines.size
            AppStart.click(main.findViewById<View>(R.id.vomToggleButton))
            pump(30)
            hub.pushNow()
            pump(20)
            assertEquals(1, hub.connectionCount())
            assertTrue(hub.invocations().toString(), hub.invocations().any { it.startsWith("SubscribeV3[${link.lineValue.lineNumberString},") })
            // the line's path is drawn over the leg, and the line's running vehicles show (markers without a title)
            assertTrue(map.polylines.size > routeLines)
            assertTrue(map.markers.map { it.title }.toString(), map.markers.any { it.title.isNullOrEmpty() && it.isVisible })
        } finally {
            setConfiguration(appConfiguration)
            hub.stop()
        }
    }
}

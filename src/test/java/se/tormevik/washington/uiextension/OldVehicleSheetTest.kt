package se.tormevik.washington.uiextension

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.NimDashboardFragment
import se.tormevik.washington.StandInHubConfiguration
import se.tormevik.washington.data.model.TransitLine
import se.tormevik.washington.VehicleOnMapTest.Companion.dashboard
import se.tormevik.washington.VehicleOnMapTest.Companion.pump
import se.tormevik.washington.injection.AppModule
import se.tormevik.washington.vehicleonmap.TransportTabs
import standin.hub.VehicleHub
import sun.misc.Unsafe

/** The dashboard map's default vehicle view: the old vehicle sheet over the dashboard's own map. */
@RunWith(RobolectricTestRunner::class)
class OldVehicleSheetTest {

    @Test
    fun theDashboardMapOpensTheOldSheetAndAStopShowsItsLines() = AppStart().use { app ->
        val hub = VehicleHub(app.data).start(0)
        val appConfiguration = setConfiguration(StandInHubConfiguration(hub.encodedUrl()))
        try {
            val main = app.dashboard()
            val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
            val dashboard = host.childFragmentManager.primaryNavigationFragment as NimDashboardFragment
            AppStart.click(dashboard.requireView().findViewById<View>(R.id.mapOverlay))
            pump(30)
            // a connection the hub has not seen closing yet is given time to go; a second lasting one still fails
            repeat(25) { if (hub.connectionCount() != 1) pump(2) }
            assertEquals(1, hub.connectionCount())

            val map = dashboard.getMap()!!
            // the user brings the stops by Resecentrum into view
            val resecentrum = LatLng(58.4168, 15.6254)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(resecentrum, 15f))
            map.performCameraGesture(resecentrum)
            pump()
            val stop = map.markers.firstOrNull { !it.title.isNullOrEmpty() }
            assertTrue(map.markers.map { it.title }.toString(), stop != null)
            map.performMarkerClick(stop!!)
            pump(30)

            val sheet = dashboard.requireView()
            assertEquals(stop.title, sheet.findViewById<TextView>(R.id.stationName).text.toString())
            val lines = sheet.findViewById<RecyclerView>(R.id.listOfLines)
            assertTrue(lines.adapter!!.itemCount > 0)

            // a tapped line row is chosen: the sheet's subscribe view shows and the hub is asked for its vehicles
            AppStart.click(lines.getChildAt(0))
            pump()
            assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.subscribeView).visibility)
            assertTrue(hub.invocations().toString(), hub.invocations().any { it.startsWith("SubscribeV3[") })
        } finally {
            setConfiguration(appConfiguration)
            hub.stop()
        }
    }

    @Test
    fun theTrainAndExpressTabPutsTrainsFirstAndKeepsTheirOrder() {
        val lines = Gson().fromJson("[{no:'16',type:'Train'},{no:'17',type:'Train'},{no:'x1',type:'Bus'},{no:'18',type:'Train'}]", Array<TransitLine>::class.java)
        assertEquals(listOf("16", "17", "18", "x1"), lines.sortedWith(TransportTabs().comparator).map { it.no })
    }

    companion object {
        /**
         * Sets the app's one vehicle-map configuration (the app's own hub address is hidden) and gives the one
         * it replaced.
         */
        fun setConfiguration(configuration: Any?): Any? {
            AppModule.hashCode() // initialised first, so its own initialiser does not set the field again
            val field = AppModule::class.java.getDeclaredField("vehicleMapState")
            val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
            val base = unsafe.staticFieldBase(field)
            val offset = unsafe.staticFieldOffset(field)
            return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, configuration) }
        }
    }
}

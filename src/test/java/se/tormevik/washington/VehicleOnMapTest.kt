/*
 * Tests the vehicle map against a local VehicleHub whose clock is fixed. vehicleMap grants fine
 * location, turns GPS on, starts the app and the hub, sets a device location, opens the map, and
 * runs the test's block on a MapRun. The hub is stopped afterwards, even when the block fails.
 * MapRun reaches the map fragment and its views through the nav host, and pump lets real time pass
 * for the servers and hub while moving the main looper's clock by the same amount. Vehicle moves
 * are forced by moving the hub's clock forward, asking the hub to push, and comparing marker
 * positions.
 */
package se.tormevik.washington

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.map.marker.VehicleMarker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage.VehicleOnMapType
import se.tormevik.washington.data.dataprovider.VehicleOnMapSelectionStore
import se.tormevik.washington.data.model.StopSelection
import se.tormevik.washington.injection.DefaultVehicleOnMapConfiguration
import se.tormevik.washington.vehicleonmap.VehicleMapController
import standin.hub.VehicleHub
import java.time.Clock
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

/** The app's vehicle-map configuration with the stand-in hub's address as key (the app's own hub address is hidden). */
class StandInHubConfiguration(private val hubKey: String) : VehicleOnMapConfiguration(true) {
    /**
     * Every member except the key is taken from the default configuration, so only the hub address
     * differs from the app's own setup.
     */
    private val defaults = DefaultVehicleOnMapConfiguration()
    override val vehicleIcon get() = defaults.vehicleIcon
    override val style get() = defaults.style
    override val signalRConnection get() = defaults.signalRConnection
    override val key get() = hubKey
    override val signalRHandler get() = defaults.signalRHandler
    override val layer get() = defaults.layer
}

/** The vehicle map opened from the dashboard: closest stops, a stop's lines, live vehicles and a chosen vehicle. */
@RunWith(RobolectricTestRunner::class)
class VehicleOnMapTest {

    /**
     * Holds the running app, hub and main activity for a test's block. host, screen and map are
     * getters, so each read finds the fragment and views that are current then.
     */
    class MapRun(val app: AppStart, val hub: VehicleHub, val main: MainActivity) {
        val host get() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        /**
         * Returns the first child fragment of the nav host that is a T, or null when there is
         * none.
         */
        inline fun <reified T : Fragment> find(): T? = host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
        /**
         * Fails with !! when the vehicle map is not among the nav host's fragments.
         */
        val screen get() = find<VehicleOnMapFragment>()!!.requireView()
        val map: GoogleMap get() = screen.findViewById<MapView>(R.id.mapView).map
        /** Vehicle markers: the map's markers without a title (stops have their names). */
        val vehicles get() = map.markers.filter { it.title.isNullOrEmpty() && it.isVisible }

        fun pickClosestStop() {
            val sheet = find<ClosestStopsBottomSheet>()!!
            // Clicks the first row of the closest-stops sheet, then pumps so the chosen stop's
            // screen can load.
            AppStart.click(sheet.requireView().findViewById<RecyclerView>(R.id.departuresList).getChildAt(0))
            pump()
        }

        /** Taps a line of the stop's line filter, as a finger would. */
        fun tapLine(number: String) {
            val list = screen.findViewById<RecyclerView>(R.id.stopLinesList)
            val item = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.lineNumber).text == number }
            // The row's centre in the list's coordinates, since left and top are relative to the
            // list.
            val x = item.left + item.width / 2f
            val y = item.top + item.height / 2f
            val down = SystemClock.uptimeMillis()
            // A down event, then an up event 50 ms later at the same point, dispatched to the list
            // so the list's own touch handling finds the row.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
            pump()
        }

        /** Opens the vehicle map from the dashboard (bottom-sheet type) with the stand-in hub. */
        fun open() {
            val toMap = DashboardNavigation.toVehicleOnMap()
            // Adds the map's arguments to the dashboard's navigation action: a configuration keyed
            // with this hub's encoded URL, and the NewBottomSheet type.
            toMap.arguments.putAll(
                VehicleOnMapFragmentArgs.VehicleOnMapFragmentArgsBuilder(
                    StandInHubConfiguration(hub.encodedUrl()), VehicleOnMapType.NewBottomSheet
                ).build().toBundle()
            )
            host.navController.navigate(toMap)
            // Thirty pump rounds, about three seconds, give the map time to connect to the hub and
            // load.
            pump(30)
        }

        /** Lets the hub push now and the app draw what it got. */
        fun push() {
            hub.pushNow()
            pump()
        }
    }

    companion object {
        private val zone = ZoneId.of("Europe/Stockholm")
        /**
         * The moment the hub's clock is first fixed at. Tests move it forward by minutes to make
         * vehicles move.
         */
        val noon: ZonedDateTime = ZonedDateTime.of(2026, 12, 14, 12, 0, 0, 0, zone)

        /** The app's start without location asks about it first; that question is put away. */
        fun AppStart.dashboard(): MainActivity {
            val main = main()
            val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
            // A start without a known location stops on the confirm dialog. Popping it puts the
            // dashboard on top.
            if (host.navController.currentDestination?.id == R.id.confirmDialogFragment) {
                host.navController.popBackStack()
                pump()
            }
            return main
        }

        /** Lets real time pass for the servers and the hub while the main looper's clock moves with it. */
        fun pump(times: Int = 20) = repeat(times) {
            // Each round sleeps 100 ms on this thread and idles the main looper for 100 ms. The
            // default 20 rounds give about two seconds on both clocks.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        /**
         * Starts the app with location on at a spot by Resecentrum, opens the vehicle map from the
         * dashboard (bottom-sheet type) with the stand-in hub, whose clock shows noon.
         */
        fun vehicleMap(block: MapRun.() -> Unit) {
            val context = RuntimeEnvironment.getApplication()
            // Permission, high-accuracy mode and an enabled GPS provider are all set before the
            // app starts.
            shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
            val locations = context.getSystemService(LocationManager::class.java)
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            AppStart().use { app ->
                val hub = VehicleHub(app.data).start(0)
                // The finally stops the hub even when the block throws, and does so before
                // AppStart is closed.
                try {
                    hub.setClock(Clock.fixed(noon.toInstant(), zone))
                    val main = app.dashboard()
                    // The fix is simulated after the dashboard is up and before the map opens. Its
                    // time and elapsedRealtimeNanos are set to now.
                    shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                        latitude = 58.4163
                        longitude = 15.6250
                        accuracy = 5f
                        time = System.currentTimeMillis()
                        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    })
                    val run = MapRun(app, hub, main)
                    run.open()
                    run.block()
                } finally {
                    hub.stop()
                }
            }
        }
    }

    @Test
    fun closestStopsOpenOnStartAndAChosenStopShowsItsLines() = vehicleMap {
        val sheet = find<ClosestStopsBottomSheet>()!!
        val texts = AppStart.texts(sheet.requireView())
        // The sheet's first text is the closest stop's name, and the second, checked below, holds
        // "m".
        assertEquals("Resecentrum", texts.first())
        assertTrue(texts.toString(), texts[1].contains("m"))

        pickClosestStop()

        // Picking a stop closes the sheet.
        assertEquals(null, find<ClosestStopsBottomSheet>())
        assertEquals("Resecentrum", screen.findViewById<TextView>(R.id.stopHeader).text.toString())
        val lines = screen.findViewById<RecyclerView>(R.id.stopLinesList)
        val numbers = (0 until lines.childCount).map { lines.getChildAt(it).findViewById<TextView>(R.id.lineNumber).text.toString() }
        // The numbers are sorted first, so the check does not depend on row order.
        assertEquals(listOf("1", "2", "40"), numbers.sorted())
    }

    @Test
    fun aSelectedLineSubscribesAndItsVehiclesMoveAsTheHubPushes() = vehicleMap {
        pickClosestStop()
        tapLine("2")
        // The hub records each call as text. A SubscribeV3 entry whose first argument is 2 shows
        // the line's subscription was sent.
        assertTrue(hub.invocations().toString(), hub.invocations().any { it.startsWith("SubscribeV3[2,") })

        push()
        val before = vehicles.map { it.position }
        assertTrue(before.isNotEmpty())

        // Two minutes later on the hub's clock, the same number of vehicles must stand at other
        // positions.
        hub.setClock(Clock.fixed(noon.plusMinutes(2).toInstant(), zone))
        push()
        assertEquals(before.size, vehicles.size)
        assertNotEquals(before, vehicles.map { it.position })

        // the map left and opened again: the first map's hub connection closed (given time to go)
        host.navController.navigateUp()
        pump()
        open()
        // Polls until the hub counts exactly one connection, at most 25 times at about 200 ms
        // each, so roughly five seconds.
        repeat(25) { if (hub.connectionCount() != 1) pump(2) }
        assertEquals(1, hub.connectionCount())
    }

    @Test
    fun vehiclesMoveAgainWhenTheAppComesBackToTheMap() = vehicleMap {
        pickClosestStop()
        tapLine("2")
        push()
        val before = vehicles.map { it.position }
        assertTrue(before.isNotEmpty())

        // the app goes to the background and is opened again
        with(InstrumentationRegistry.getInstrumentation()) {
            // Drives the activity through pause, stop, restart, start and resume by hand through
            // the instrumentation, pumping after the stop and after the resume.
            callActivityOnPause(main)
            callActivityOnStop(main)
            pump()
            callActivityOnRestart(main)
            callActivityOnStart(main)
            callActivityOnResume(main)
            pump()
        }

        hub.setClock(Clock.fixed(noon.plusMinutes(2).toInstant(), zone))
        // Pushes while the markers still sit at the old positions, at most ten times.
        repeat(10) { if (vehicles.map { it.position } == before) push() }
        assertNotEquals(before, vehicles.map { it.position })
    }

    @Test
    fun theFirstVehicleListReportedIsTheOneDrawn() = vehicleMap {
        pickClosestStop()
        var firstReported: List<VehicleMarker>? = null
        // A second controller on the same map and hub. Its callback keeps only the first vehicle
        // list it reports.
        val controller = VehicleMapController(StandInHubConfiguration(hub.encodedUrl()), onVehiclesUpdated = { if (firstReported == null) firstReported = it })
        controller.attachMap(map)
        pump()
        controller.replaceLineRouteModels(find<VehicleOnMapFragment>()!!.viewModel.lineMarkers.value!!.filter { it.lineIdValue == "2" }, emptyList())
        pump()

        push()
        assertTrue(controller.vehicles.isNotEmpty())
        // After one push, the controller's vehicles must equal the first list it reported.
        assertEquals(controller.vehicles, firstReported)
        controller.setSuspended(false)
    }

    @Test
    fun aChosenVehicleShowsItsNextStop() = vehicleMap {
        pickClosestStop()
        tapLine("2")
        push()

        // Tapping a vehicle marker must make the app ask the hub for that vehicle's next-stop
        // legend.
        map.performMarkerClick(vehicles.first())
        pump()
        assertTrue(hub.invocations().toString(), hub.invocations().any { it.startsWith("SubscribeToNextStopLegend") })

        // The next push fills the vehicle card, which must be visible with a "Next: " text and the
        // line number 2.
        push()
        val card = screen.findViewById<View>(R.id.vehicleCard)
        assertEquals(View.VISIBLE, card.visibility)
        val nextStop = screen.findViewById<TextView>(R.id.nextStop).text.toString()
        assertTrue(nextStop, nextStop.startsWith("Next: "))
        assertEquals("2", screen.findViewById<TextView>(R.id.lineNumber).text.toString())
    }

    @Test
    fun aSavedSelectionWithoutItsStopIsForgottenAndTheMapOpens() = vehicleMap {
        pickClosestStop()
        host.navController.navigateUp()
        pump()
        // a selection saved with no stop, as an older version could leave it
        VehicleOnMapSelectionStore.getInstance().setVehicleOnMapSelection(Gson().fromJson("{\"selectedLines\":[]}", StopSelection::class.java))
        // Opening the map again with that selection stored must still resume the map and leave the
        // store empty.
        open()
        assertTrue(find<VehicleOnMapFragment>()!!.isResumed)
        assertEquals(null, VehicleOnMapSelectionStore.getInstance().getVehicleOnMapSelection())
    }

    @Test
    fun fixesStopWhenTheAppLeavesAfterLocationLeftHighAccuracy() = vehicleMap {
        val context = RuntimeEnvironment.getApplication()
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        // The map must be listening for location updates before the mode changes.
        assertTrue(locations.locationUpdateListeners.isNotEmpty())
        // Switches to battery saving while listening, then pauses. After that, no location
        // listener may remain.
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        pump()
        assertEquals(emptyList<Any>(), locations.locationUpdateListeners)
    }

    @Test
    fun locationTurnedOffAndOnWhileTheAppIsAwayStartsNoFixes() = vehicleMap {
        val context = RuntimeEnvironment.getApplication()
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main)
        pump()
        // While the activity is stopped, location goes off and then back to high accuracy, each
        // change announced with a PROVIDERS_CHANGED broadcast.
        for (mode in listOf(Settings.Secure.LOCATION_MODE_OFF, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)) {
            Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, mode)
            context.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
            pump()
        }
        // Neither change may have registered a location listener while the app was away.
        assertEquals(emptyList<Any>(), shadowOf(context.getSystemService(LocationManager::class.java)).locationUpdateListeners)
    }
}

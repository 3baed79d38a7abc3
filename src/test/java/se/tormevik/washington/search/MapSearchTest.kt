package se.tormevik.washington.search

import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.settle
import se.tormevik.washington.data.model.LocationType

/** Picking the from point on the map, opened from the point selection. */
@RunWith(RobolectricTestRunner::class)
class MapSearchTest {

    @Test
    fun aStopTappedOnTheMapBecomesTheFromPoint() = AppStart().use { app ->
        val main = app.main()
        AppStart.click(main.findViewById<View>(R.id.fromField))
        AppStart.click(main.findViewById<View>(R.id.selectOnMapButton))
        assertEquals(R.id.mapSearchFragment, main.nav().currentDestination?.id)
        val map: GoogleMap = main.findViewById<MapView>(R.id.mapView).map
        // the user pans to Hamnen; its stop marker shows, and the user taps it
        val hamnen = LatLng(58.4235, 15.6421)
        map.performCameraGesture(hamnen)
        settle()
        map.performMarkerClick(map.markers.first { it.title == "Hamnen" })
        settle()
        AppStart.click(main.findViewById<View>(R.id.confirmPositionButton))
        assertEquals(R.id.selectPointsFragment, main.nav().currentDestination?.id)
        val from = main.points().fromPoint!!
        assertEquals("7005", from.id)
        assertEquals(LocationType.STOP_AREA, from.type)
    }

    @Test
    fun aSearchFromAChosenPositionShowsItsWalkInTheRowsStartSection() = AppStart().use { app ->
        val main = app.main()
        AppStart.click(main.findViewById<View>(R.id.fromField))
        AppStart.click(main.findViewById<View>(R.id.selectOnMapButton))
        // the user pans to a spot with no stop under the pin and takes it as the from point
        main.findViewById<MapView>(R.id.mapView).map.performCameraGesture(LatLng(58.3338, 15.63))
        settle()
        AppStart.click(main.findViewById<View>(R.id.confirmPositionButton))
        main.choose(false, "Östra", "Östra Parken")
        val row = main.findViewById<RecyclerView>(R.id.searchResultList).getChildAt(0)
        // the walk from the position to the first stop opens the row; the row has no end walk
        val startWalk = row.findViewById<TextView>(R.id.startWalkingDistance)
        assertTrue(startWalk.isShown)
        assertTrue(startWalk.text.matches(Regex("\\d+ m")))
        assertFalse(row.findViewById<View>(R.id.endWalkingDistance).isShown)
    }

    @Test
    fun thePinSnappingToAStopGivesAShortVibration() = AppStart().use { app ->
        val main = app.main()
        AppStart.click(main.findViewById<View>(R.id.fromField))
        AppStart.click(main.findViewById<View>(R.id.selectOnMapButton))
        val map: GoogleMap = main.findViewById<MapView>(R.id.mapView).map
        // the stop markers show after the first pan; the next pan snaps the pin onto a stop
        map.performCameraGesture(LatLng(58.4235, 15.6421))
        settle()
        map.performCameraGesture(LatLng(58.4235, 15.6421))
        settle()
        assertEquals(50L, shadowOf(main.getSystemService(Vibrator::class.java)).milliseconds)
    }
}

/*
 * Defines a map add-on that follows the host map's lifecycle, shows vehicle routes and stop info,
 * and loads icons for vehicle markers. Only createMarkerClickListener has a body. It builds a
 * marker click listener that sorts each click by the marker's tag or snippet text. Cluster markers
 * go to clusterClicked, from, to and stop markers go to markerClicked, and anything else is
 * treated as a vehicle. For a vehicle, it calls loadMarkerIcons or show on the same implementation
 * it was created from.
 */
package se.tormevik.washington.uiextension

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo

interface MapUiExtender {

    val isActive: Boolean

    fun show()

    fun hide()

    fun updateInfo(stopInfo: Pair<String, String>?,
                   linkInfo: Pair<String, String>?,
                   infoCallback: (VehicleLegendInfo) -> Unit)

    fun bindLifecycle(lifecycleOwner: LifecycleOwner)

    fun setMapVisible(map: GoogleMap?, coroutineScope: CoroutineScope, isVisible: Boolean)

    fun showRouteLinks(links: MutableList<RouteLinkViewModel>, infoCallback: (VehicleLegendInfo) -> Unit)

    fun refreshMap(map: GoogleMap?, coroutineScope: CoroutineScope, isVisible: Boolean)

    fun loadMarkerIcons(
        marker: Marker,
        iconCallback: (Bitmap?) -> Unit,
        backgroundCallback: (Bitmap?) -> Unit,
        vehicleListener: (Float, Float, LatLng) -> Unit
    )

    fun onDestroy()

    fun onStart()

    fun onStop()

    val overlayWidth: Int

    fun createMarkerClickListener(markerClicked: (String) -> Unit,
                                  clusterClicked: (Marker?, String) -> Unit,
                                  vehicleClicked: (Boolean) -> Unit,
                                  iconCallback: (Bitmap?) -> Unit,
                                  backgroundCallback: (Bitmap?) -> Unit,
                                  callback: (Float, Float, LatLng) -> Unit) =
        GoogleMap.OnMarkerClickListener {
            // The first matching branch wins. The cluster kinds match on tag or snippet, but the
            // plain kinds match only on tag, so a marker whose snippet says cluster is treated as
            // a cluster whatever its tag says.
            when {
                it.tag == "Cluster marker" || it.snippet == "Cluster marker" ->
                    clusterClicked(it, "Cluster marker")
                it.tag == "From cluster marker" || it.snippet == "From cluster marker" ->
                    clusterClicked(it, "From cluster marker")
                it.tag == "To cluster marker" || it.snippet == "To cluster marker" ->
                    clusterClicked(it, "To cluster marker")
                it.tag == "From marker" -> markerClicked("From marker")
                it.tag == "To marker" -> markerClicked("To marker")
                it.tag == "Stop marker" -> {
                    markerClicked.invoke("Stop marker")
                }
                else -> {
                    // A vehicle with no title gets its icons loaded. A vehicle with a title shows
                    // its info through MapHelper and then calls show. vehicleClicked is told which
                    // of the two paths was taken.
                    vehicleClicked(it.title.isNullOrEmpty())
                    if(it.title.isNullOrEmpty()) {
                        loadMarkerIcons(it, iconCallback, backgroundCallback, callback)
                    }
                    else {
                        MapHelper.showMarkerInfo(it)
                        show()
                    }
                }
            }
            // Returning true marks the click as consumed, so the map skips its default handling of
            // centering the camera and opening the info window.
            true
        }
}

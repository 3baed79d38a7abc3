/*
 * Forwards map, info and marker calls to a VehicleMapController that it creates on demand, and
 * keeps the route links that the controller should draw. The controller is null until initHandler
 * runs with a non-empty configuration key, and it is null again after onDestroy. While it is null,
 * every forwarding override does nothing, because each call goes through a safe call. Subclasses
 * fill the links through setRouteLinks, and setMapVisible and refreshMap pass them to showRoutes.
 * The base class does not implement overlayWidth, so each subclass must supply it.
 */
package se.tormevik.washington.uiextension

import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.VehicleMapController
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo
import android.graphics.Bitmap

abstract class BaseMapUiExtender(private val configuration: VehicleOnMapConfiguration) : MapUiExtender {

    private var delegate: VehicleMapController? = null

    /**
     * Set only through setRouteLinks, and read as an empty list when routes are drawn while it is
     * null.
     */
    private var routeLinks: MutableList<RouteLinkViewModel>? = null

    override fun onDestroy() {
        delegate = null
        routeLinks = null
    }

    override fun show() {
        delegate?.stop()
    }

    override fun hide() {
        delegate?.run {
            start()
            setMapVisible(false)
        }
    }

    override fun updateInfo(stopInfo: Pair<String, String>?, linkInfo: Pair<String, String>?,
                            infoCallback: (VehicleLegendInfo) -> Unit) {
        delegate?.showStopInfo(stopInfo, linkInfo, infoCallback)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // Nothing to bind by default
    }

    /**
     * Showing needs a non-null map, otherwise nothing happens. Hiding runs the same start and
     * setMapVisible(false) sequence as hide and does not use the map at all.
     */
    override fun setMapVisible(map: GoogleMap?, coroutineScope: CoroutineScope, isVisible: Boolean) {
        if(isVisible) {
            map?.let {
                delegate?.showRoutes(map, routeLinks ?: emptyList(), coroutineScope)
            }
        }
        else {
            delegate?.run {
                start()
                setMapVisible(false)
            }
        }
    }

    override fun showRouteLinks(links: MutableList<RouteLinkViewModel>,
                                infoCallback: (VehicleLegendInfo) -> Unit) {
        delegate?.showLinkInfo(links, infoCallback)
    }

    /**
     * Unlike setMapVisible, a false isVisible leaves the controller untouched, so refreshing a
     * hidden map does nothing.
     */
    override fun refreshMap(map: GoogleMap?, coroutineScope: CoroutineScope, isVisible: Boolean) {
        if(isVisible) {
            map?.let {
                delegate?.showRoutes(map, routeLinks ?: emptyList(), coroutineScope)
            }
        }
    }

    override fun loadMarkerIcons(marker: Marker, iconCallback: (Bitmap?) -> Unit,
                                 backgroundCallback: (Bitmap?) -> Unit,
                                 vehicleListener: (Float, Float, LatLng) -> Unit) {
        delegate?.updateVehicleMarker(marker, iconCallback, backgroundCallback, vehicleListener)
    }

    override val isActive: Boolean
        get() = false

    fun getConfiguration() = configuration

    protected fun getRouteLinks() = routeLinks

    protected fun setRouteLinks(linkList: MutableList<RouteLinkViewModel>?) { routeLinks = linkList }

    override fun onStart() {
        delegate?.clearMap()
    }

    override fun onStop() {
        delegate?.setMapVisible(true)
    }

    // The controller is only created when a real-time URL is configured.
    fun initHandler() {
        // An empty key keeps whatever controller already exists. A non-empty key replaces it with
        // a new controller on every call.
        if (configuration.key.isNotEmpty()) {
            delegate = VehicleMapController(configuration)
        }
    }
}

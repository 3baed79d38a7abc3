/*
 * Combines several MapUiExtender instances behind one, forwarding each lifecycle, map and marker
 * call to all of them in list order with the same arguments. The queries are merged: isActive is
 * true when any child is active, and overlayWidth is the widest child's width, so room is left for
 * the largest overlay. The default marker click listener from MapUiExtender is not overridden. A
 * vehicle click therefore reaches every child's loadMarkerIcons or show through this class.
 * Because the class is abstract, a concrete subclass has to construct it.
 */
package se.tormevik.washington.uiextension

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo

abstract class CompositeMapUiExtender(private val extenders: List<MapUiExtender>) : MapUiExtender {

    override fun show() {
        extenders.forEach { it.show() }
    }

    override fun hide() {
        extenders.forEach { it.hide() }
    }

    override fun updateInfo(stopInfo: Pair<String, String>?, linkInfo: Pair<String, String>?,
                            infoCallback: (VehicleLegendInfo) -> Unit) {
        extenders.forEach { it.updateInfo(stopInfo, linkInfo, infoCallback) }
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        extenders.forEach { it.bindLifecycle(lifecycleOwner) }
    }

    override fun setMapVisible(map: GoogleMap?, coroutineScope: CoroutineScope, isVisible: Boolean) {
        extenders.forEach { it.setMapVisible(map, coroutineScope, isVisible) }
    }

    override fun showRouteLinks(links: MutableList<RouteLinkViewModel>,
                                infoCallback: (VehicleLegendInfo) -> Unit) {
        extenders.forEach { it.showRouteLinks(links, infoCallback) }
    }

    override fun refreshMap(map: GoogleMap?, coroutineScope: CoroutineScope, isVisible: Boolean) {
        extenders.forEach { it.refreshMap(map, coroutineScope, isVisible) }
    }

    override fun loadMarkerIcons(marker: Marker, iconCallback: (Bitmap?) -> Unit,
                                 backgroundCallback: (Bitmap?) -> Unit,
                                 vehicleListener: (Float, Float, LatLng) -> Unit) {
        extenders.forEach { it.loadMarkerIcons(marker, iconCallback, backgroundCallback, vehicleListener) }
    }

    override val isActive: Boolean
        get() = extenders.any { it.isActive }

    override val overlayWidth: Int
        get() = extenders.maxByOrNull { it.overlayWidth }?.overlayWidth.intOrZero()

    override fun onDestroy() = extenders.forEach { it.onDestroy() }

    override fun onStart() = extenders.forEach { it.onStart() }

    override fun onStop() = extenders.forEach { it.onStop() }
}

/*
 * Wraps the vehicleonmap VehicleMapController and maps this class's map-screen calls onto it.
 * showRoutes is the main path. It attaches the GoogleMap and builds a LineRouteModel only for
 * route links that support vehicle positions. It hands those models to the inner controller. Then,
 * on a Dispatchers.Default coroutine, it fetches line paths and adds one set of polylines for each
 * path whose line number matches a model. The other methods forward directly, some to differently
 * named calls on the inner controller.
 */
package se.tormevik.washington

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.LinePathRepository
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo
import app.map.model.CombinedRoutes
import app.map.model.LineRouteModel

/**
 * Thin facade that forwards map actions to one vehicleonmap.VehicleMapController built from the given
 * configuration.
 */
class VehicleMapController(configuration: VehicleOnMapConfiguration) {
    /**
     * Fully qualified because the wrapped class has the same simple name as this one.
     */
    private val vehicleMap = se.tormevik.washington.vehicleonmap.VehicleMapController(configuration)


    fun start(){
        vehicleMap.clearPolylines()
    }

    fun stop(){
        vehicleMap.deselect()
    }

    fun setMapVisible(visible:Boolean){
        // The flag is passed straight to setSuspended, unchanged.
        vehicleMap.setSuspended(visible)
    }

    fun showRoutes(map: GoogleMap, routeLinks: List<RouteLinkViewModel>, coroutineScope: CoroutineScope) {
        vehicleMap.attachMap(map)

        val routeModels = ArrayList<LineRouteModel>()
        // Example: with three links of which one has vehicle position support, one model is built
        // and only that line id is fetched below.
        routeLinks.forEach {
            if (it.hasVehiclePositionSupport){
                routeModels.add(LineRouteModel(it.lineValue))
            }
        }

        // The models are handed over before the background path fetch starts.
        vehicleMap.updateLineRouteModels(routeModels,false)

        // Runs in the caller's scope, so cancelling that scope also cancels the fetch. The
        // coroutine's own scope is passed to the repository.
        coroutineScope.launch(Dispatchers.Default) {
            val lineIds = routeModels.map {
                 it.lineIdValue
            }

            val linePathRepository = LinePathRepository.getInstance()
            linePathRepository.getLinePaths(this, lineIds).handleData { linePaths ->
                for (linePath in linePaths) {
                    // Paths with no matching model are skipped. If two models share a line id, the
                    // first one is used.
                    val lineRouteModel = routeModels.find { it.lineIdValue == linePath.lineNumber }
                    if (lineRouteModel != null) {
                        // Colours and id come from the matched model, so each drawn path takes its
                        // line's colour and outline colour.
                        val combinedRoutes = CombinedRoutes(linePath.latLngPaths, lineRouteModel.colorValue, lineRouteModel.outlineColorValue, lineRouteModel.lineIdValue)
                        vehicleMap.addPolylines(combinedRoutes, true)
                    }
                }
            }
        }
    }

    fun updateVehicleMarker(marker:Marker,
                            iconCallback:(Bitmap?) ->Unit,backgroundCallback:(Bitmap?) ->Unit, vehicleListener:( Float,Float,LatLng) ->Unit
    ) {
        vehicleMap.selectVehicle(marker, false,iconCallback,backgroundCallback,vehicleListener)
    }

    fun clearMap(){
        vehicleMap.resume()
    }

    fun showStopInfo(from: Pair<String,String>?, to: Pair<String,String>?, infoCallback: (VehicleLegendInfo)->Unit){
        // The from and to pairs may be null and are forwarded as given, together with the
        // callback.
        vehicleMap.setSelectedRoutes(from, to, infoCallback)
    }

    fun showLinkInfo(links:List<RouteLinkViewModel>, infoCallback: (VehicleLegendInfo)->Unit){
        vehicleMap.setRouteLinks(links, infoCallback)
    }
}

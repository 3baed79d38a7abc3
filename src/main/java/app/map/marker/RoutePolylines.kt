/*
 * Builds the drawing options for one route as two polylines over the same coordinates: a line in
 * color and a second line in outlineColor, each with its own width dimension resource read through
 * the application context. Neither is geodesic. Each options object has a matching Polyline slot.
 */
package app.map.marker

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer

class RoutePolylines(
    val color: Int,
    val outlineColor: Int,
    coordinatesList: List<LatLng>,
) {
    val routeOptions: PolylineOptions =
        PolylineOptions()
            .color(color)
            .width(
                AppContainer.applicationContext.resources
                    .getDimensionPixelSize(R.dimen.route_line_width)
                    .toFloat()
            )
            .geodesic(false)
            .addAll(coordinatesList)
    /**
     * Stays null until assigned from outside this class.
     */
    var polyline: Polyline? = null

    val outlineRouteOptions: PolylineOptions =
        PolylineOptions()
            .color(outlineColor)
            .width(
                AppContainer.applicationContext.resources
                    .getDimensionPixelSize(R.dimen.outer_route_line_width)
                    .toFloat()
            )
            .geodesic(false)
            .addAll(coordinatesList)
    var outlinePolyline: Polyline? = null
}

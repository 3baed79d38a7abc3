/*
 * Decodes encoded polylines into coordinate lists, and turns route links into a RouteShape whose
 * paths carry each link's line color and whose bounds enclose every decoded point.
 */
package se.tormevik.washington.location

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteShape

fun decodePolylines(polylines: List<String>?): List<List<LatLng>> {
    // A null list gives an empty result.
    return (polylines ?: listOf()).map { encoded -> PolyUtil.decode(encoded) }
}

/**
 * Also stores each built path on its route link. A link without an encoded path gets null and adds
 * no path. With no points at all, the bounds keep their start values, so min stays above max.
 */
fun List<RouteLinkViewModel>.buildRouteBounds(): RouteShape {
    val paths = mutableListOf<RouteShape.RoutePath>()
    var minLat = Double.MAX_VALUE
    var minLon = Double.MAX_VALUE
    // The maxima start at the most negative double, so any point raises them.
    var maxLat = -Double.MAX_VALUE
    var maxLon = -Double.MAX_VALUE

    forEach { routeLink ->
        val points = routeLink.dataModel.path
        val routePath = points?.let { encoded ->
            val decoded = PolyUtil.decode(encoded)
            val coordinates = decoded.map { latLng ->
                minLat = minOf(minLat, latLng.latitude)
                minLon = minOf(minLon, latLng.longitude)
                maxLat = maxOf(maxLat, latLng.latitude)
                maxLon = maxOf(maxLon, latLng.longitude)
                RouteShape.RoutePath.RouteCoordinate(latLng.latitude, latLng.longitude)
            }
            val color = routeLink.dataModel.line?.color
            RouteShape.RoutePath(coordinates, color)
        }
        routeLink.routePath = routePath
        routePath?.let(paths::add)
    }

    return RouteShape(minLat, maxLat, minLon, maxLon, paths)
}

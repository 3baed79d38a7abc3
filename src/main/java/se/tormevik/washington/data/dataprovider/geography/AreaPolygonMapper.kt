/*
 * Turns cached area geometry into map polygons, producing one point list per polygon and
 * flattening all areas into a single list.
 */
package se.tormevik.washington.data.dataprovider.geography

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.model.LatLng
import se.tormevik.washington.data.model.CachedGeometry

// Converts areas and coordinate lists to polygon point lists.
@StabilityInferred(parameters = 1)
class AreaPolygonMapper {
    fun toPolygons(areas: List<CachedGeometry>): List<List<LatLng>> {
        return areas.map { toLatLngLists(it.coordinates) }.flatten()
    }

    fun toLatLngLists(polygons: List<List<List<Double>>>?): List<List<LatLng>> {
        // Each stored point is [longitude, latitude], so index 1 becomes the latitude. A null
        // input yields an empty list.
        return polygons?.map { polygon -> polygon.map { LatLng(it[1], it[0]) } } ?: emptyList()
    }

    companion object
}

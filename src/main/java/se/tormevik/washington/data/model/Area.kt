/*
 * Bundles circles, nested polygon lists and polyline point lists into one Serializable value.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Area(
    val circles: List<Circle>,
    val polygons: List<List<Polygon>>,
    val polylines: List<List<PolylinePoint>>
) : Serializable

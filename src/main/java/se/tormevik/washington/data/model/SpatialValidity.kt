/*
 * Groups serializable, non-nullable lists of areas, groups, polyline points and nested route
 * lists.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class SpatialValidity(
    val areas: List<Area>,
    val groups: List<Group>,
    val polylines: List<PolylinePoint>,
    val routes: List<List<Route>>
) : Serializable

/*
 * Carries the data a stop-details view starts from: route identity, icon, colours, optional shape
 * and end points, and an optional suspend function that loads line coordinates for a string key.
 */
package se.tormevik.washington.view.model

import kotlinx.coroutines.CoroutineScope
import java.io.Serializable

data class StopDetailsInitialDataViewModel(
        val routeLinkId: String,
        val iconId: Int,
        val routeNameText: String?,
        val color: Int,
        val outlineColor: Int,
        val path: RouteShape.RoutePath?,
        val lineNo: String,
        val fromPoint: PointDataViewModel?,
        val toPoint: PointDataViewModel?,
        val getLineCoordinates: (suspend (CoroutineScope, String) -> List<List<RouteShape.RoutePath.RouteCoordinate>>)? = null
) : Serializable

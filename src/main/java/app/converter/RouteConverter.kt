/*
 * Maps route map data to a route shape. The bounding box (minimum and maximum latitude and
 * longitude) is copied as it is. Each path becomes a route path that keeps its color and its list
 * of coordinates, in the same order.
 */
package app.converter

import se.tormevik.washington.data.model.RouteMapData
import se.tormevik.washington.view.model.RouteShape

/**
 * Converter related to map data. Able to convert data model for routes into view model.
 */
class RouteConverter : Converter<RouteMapData, RouteShape> {

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: RouteMapData): RouteShape {
        return RouteShape(
                dataModel.minLat,
                dataModel.maxLat,
                dataModel.minLon,
                dataModel.maxLon,
                convertToRoutePaths(dataModel)
        )
    }

    private fun convertToRoutePaths(dataModel: RouteMapData): List<RouteShape.RoutePath> {
        return dataModel.paths.map {
            RouteShape.RoutePath(
                    convertToRouteCoordinates(it),
                    it.color
            )
        }
    }

    private fun convertToRouteCoordinates(path: RouteMapData.RoutePath): List<RouteShape.RoutePath.RouteCoordinate> {
        // Null coordinate entries are dropped, so a path can end up with fewer points than its
        // source, or with none at all.
        return path.coordinates.filterNotNull().map {
            RouteShape.RoutePath.RouteCoordinate(
                    it.lat,
                    it.lon
            )
        }
    }
}

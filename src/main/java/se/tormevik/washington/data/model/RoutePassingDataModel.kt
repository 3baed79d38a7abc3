/*
 * Result model wrapping a list of RoutePassing, extending BaseResultDataModel.
 */
package se.tormevik.washington.data.model

data class RoutePassingDataModel(
    val routesPassing: List<RoutePassing>
) : BaseResultDataModel()

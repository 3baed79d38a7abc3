/*
 * Returns the first occupancy entry matching a route link, or null.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.RouteLinkDataModel

fun List<OccupancyViewModel>.findOccupancy(routeLinkDataModel: RouteLinkDataModel) =
    this.find { it.matches(routeLinkDataModel) }

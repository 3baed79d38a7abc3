package se.tormevik.washington.search

import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.view.model.RouteLinkViewModel

/**
 * Only the filtered copy is returned; the input list is never modified.
 */
fun filterRouteLinks(list: List<RouteLinkViewModel>): List<RouteLinkViewModel> {
    return list.filterVisibleRouteLinks()
}

private fun List<RouteLinkViewModel>.filterVisibleRouteLinks(): List<RouteLinkViewModel> {
    val result = mutableListOf<RouteLinkViewModel>()
    // Primary lines are skipped, and secondary lines are never added either, so only other links
    // reach the walking check.
    forEachIndexed { index, routeLink ->
        if (routeLink.isPrimaryLine()) return@forEachIndexed

        if (!routeLink.isSecondaryLine()) {
            // First and last links are always kept; inner walking links that start and end at the same place are dropped
            if (index == 0 || index == lastIndex || routeLink.lineValue.type != TravelMode.Walk || routeLink.fromValue != routeLink.toValue) {
                result.add(routeLink)
            }
        }
    }
    return result
}

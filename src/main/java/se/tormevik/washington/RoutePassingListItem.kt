/*
 * Pairs a route passing with flags for first and last list position.
 */
package se.tormevik.washington

import se.tormevik.washington.data.model.RoutePassingViewModel

data class RoutePassingListItem(val routePassing: RoutePassingViewModel, val isFirst: Boolean, val isLast: Boolean)

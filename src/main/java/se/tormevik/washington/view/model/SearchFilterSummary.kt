/*
 * Groups the search filter choices (line filter, priority, walking pace and walk distance) into
 * one value.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.WalkSpeed

data class SearchFilterSummary(
    val lineFilter: String?,
    val priority: JourneyPriority,
    val walkingPace: WalkSpeed,
    val walkDistance: Int,
)

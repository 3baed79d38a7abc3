/*
 * Builds a SearchFilterSummary from the search options, passing filter text, priority and walk
 * speed unchanged.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.WalkDistance
import se.tormevik.washington.search.WalkSpeed

/**
 * A null filterText passes straight through, and walkToKm contributes only its value.
 */
private suspend fun searchRequestBuild(
	filterText: String?,
	priority: JourneyPriority,
	walkSpeed: WalkSpeed,
	walkToKm: WalkDistance
) = SearchFilterSummary(
	filterText,
	priority,
	walkSpeed,
	walkToKm.value
)

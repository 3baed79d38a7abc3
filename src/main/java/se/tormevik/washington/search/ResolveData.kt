/*
 * A departure-time target with any earlier fetched journeys, null by default.
 */
package se.tormevik.washington.search

import se.tormevik.washington.view.model.JourneyViewModel

data class ResolveData(
    val target: DepartureTimeMode,
    val previouslyFetchedJourneys: List<JourneyViewModel>? = null,
)

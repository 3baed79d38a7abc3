/*
 * Carries one page of journeys with the search date and both paging cursors.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.util.Date

data class JourneySearchResult(
    val searchDate: Date,
    val journeys: List<JourneyViewModel>,
    val prevCursor: String?,
    val nextCursor: String?
) : Serializable

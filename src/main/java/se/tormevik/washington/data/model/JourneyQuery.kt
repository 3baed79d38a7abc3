/*
 * Holds one journey search result: the search time used, a result key, an optional id, the
 * journeys found, and the previous and next cursor strings.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class JourneyQuery(
    val usedSearchTime: String?,
    val journeyResultKey: String?,
    val id: String? = null,
    val journeys: MutableList<JourneyData>?,
    val prevCursor: String?,
    val nextCursor: String?)  : BaseResultDataModel(), Serializable {
    override fun toString(): String {
        return "JourneySearchResultDataModel(usedSearchTime=$usedSearchTime, journeyResultKey=$journeyResultKey, id=$id, journeys=$journeys, prevCursor=$prevCursor, nextCursor=$nextCursor)"
    }
}

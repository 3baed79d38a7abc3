/*
 * Result model of a travel point search; points may be null as well as empty.
 */
package se.tormevik.washington.data.model

data class SearchTravelPointsResult(val points: List<Place>?): BaseResultDataModel() {
    override fun toString(): String {
        return "SearchTravelPointsResultDataModel(points=$points)"
    }
}

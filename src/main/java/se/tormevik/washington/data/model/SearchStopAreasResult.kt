/*
 * Wraps an optional list of places as a result model.
 */
package se.tormevik.washington.data.model

data class SearchStopAreasResult(val stopAreas: List<Place>?) : BaseResultDataModel() {
    /**
     * Prints the stop areas under the label SearchStopAreasResultDataModel instead of the class
     * name.
     */
    override fun toString(): String {
        return "SearchStopAreasResultDataModel(stopAreas=$stopAreas)"
    }
}

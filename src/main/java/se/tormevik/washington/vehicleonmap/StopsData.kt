/*
 * Holds two stop lists, highlighted stops and stops shown on the map, behind read-only getters.
 */
package se.tormevik.washington.vehicleonmap

import se.tormevik.washington.data.model.StopArea

data class StopsData(
    private val highlightedStops: List<StopArea>,
    private val stopsOnMap: List<StopArea>
) {
    fun getHighlighted(): List<StopArea> = highlightedStops

    fun getOnMap(): List<StopArea> = stopsOnMap
}

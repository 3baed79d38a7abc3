/*
 * Result model listing stop areas; the list itself is never null.
 */
package se.tormevik.washington.data.model

data class NearestStopAreasDataModel(
    val stopAreas: List<StopArea>
): BaseResultDataModel()

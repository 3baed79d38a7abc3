/*
 * Serializable route entry with an optional coordinate, group id and stop id.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Route(
    val coordinate: Coordinate?,
    val groupId: GroupId?,
    val stopId: String?
):Serializable

/*
 * Groups a pid with one Adjacency and a list of Route values.
 */
package se.tormevik.washington.data.model

data class ParticipantData(
    val pid: Int,
    val adjacencies: Adjacency,
    val route: List<Route>
)

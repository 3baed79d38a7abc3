/*
 * A result model with an optional time, a refresh interval in seconds that defaults to zero, and
 * stops.
 */
package se.tormevik.washington.data.model

data class RouteLinkStopDataModel(
    val time: String? = null,
    val refreshRateSeconds: Int = 0,
    val stops: List<Stop>,
) : BaseResultDataModel()

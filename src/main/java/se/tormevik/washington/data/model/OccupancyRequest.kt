/*
 * Immutable request identifying a departure by line, run, stops and operating day.
 */
package se.tormevik.washington.data.model

data class OccupancyRequest(
    val departureTime: String,
    val lineNo: String,
    val runNo: String,
    val fromStop: String,
    val toStop: String,
    val operatingDayDate: String
)

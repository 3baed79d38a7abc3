/*
 * Holds the departure fields shared by each variant; each subtype turns them into the
 * DepartureNote that JourneyTextBuilder renders.
 */
package se.tormevik.washington.accessibility

sealed class DepartureData(
    val departureTime: String,
    val vehicle: String,
    val stopName: String,
    val originalDeparture: String? = null,
    val remark: String? = null
) {

    abstract fun createNote(): DepartureNote
}

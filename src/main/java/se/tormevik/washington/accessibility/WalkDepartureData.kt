/*
 * Departure that begins with a walk; its note gets walk start time, distance and stop as a triple,
 * plus departure time and vehicle as a pair.
 */
package se.tormevik.washington.accessibility

class WalkDepartureData(private val walkDepartureTime: String, val distance: String, stopName: String, departureTime: String, vehicle: String, originalDeparture: String? = null, remark: String? = null) : DepartureData(departureTime, vehicle, stopName, originalDeparture, remark) {

    override fun createNote(): DepartureNote {
        return WalkDepartureNote(Triple(walkDepartureTime, distance, stopName), originalDeparture, Pair(departureTime, vehicle), remark)
    }
}

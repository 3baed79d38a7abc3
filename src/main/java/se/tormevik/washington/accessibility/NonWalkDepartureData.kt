/*
 * Departure that starts directly on a vehicle; it packs departure time, vehicle and stop into one
 * triple for NonWalkDepartureInfo.
 */
package se.tormevik.washington.accessibility

internal class NonWalkDepartureData(departureTime: String, vehicle: String, stopName: String, originalDeparture: String? = null, remark: String? = null) : DepartureData(departureTime, vehicle, stopName, originalDeparture, remark) {

    override fun createNote(): DepartureNote {
        return NonWalkDepartureInfo(originalDeparture, Triple(departureTime, vehicle, stopName), remark)
    }
}

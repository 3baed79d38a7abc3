/*
 * Lists vehicle groups with the type strings that identify them.
 */
package se.tormevik.washington.vehicleonmap.signalr

enum class VehicleType(var type: String) {
    UNDEFINED(""),
    BUS("Bus"),
    TRAIN("Train"),
    ORESUND_TRAIN("TrainOresund"),
    TRAM("Tram");

    companion object {
        @JvmStatic
        fun getVehicleGroup(value: String): VehicleType {
            // Matching is exact and case-sensitive, so "bus" falls back to UNDEFINED.
            return entries.firstOrNull({ it.type == value }) ?: UNDEFINED
        }
    }
}

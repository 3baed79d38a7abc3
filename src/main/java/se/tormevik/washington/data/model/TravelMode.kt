/*
 * Transport modes that print as their text, with a text lookup that falls back to Undefined and a
 * walk-like check.
 */
package se.tormevik.washington.data.model

enum class TravelMode(private val text: String) {
    Walk("Walk"),
    Bus("Bus"),
    Train("Train"),
    TrainOresund("TrainOresund"),
    Ferry("Ferry"),
    Tram("Tram"),
    Bike("Bike"),
    Car("Car"),
    Call("Call"),
    OnDemand("OnDemand"),
    Paratransit("Paratransit"),
    Change("Change"),
    /**
     * This is the only entry whose text differs from its name, so findByText needs "Change walk";
     * "ChangeWalk" gives Undefined.
     */
    ChangeWalk("Change walk"),
    Undefined("Undefined")
    ;

    override fun toString(): String {
        return this.text
    }

    companion object {
        /**
         * Matches text case-insensitively, so "bus" gives Bus; null or unmatched text gives
         * Undefined.
         */
        fun findByText(text: String?): TravelMode {
            return TravelMode.values().find { it.toString().equals(text, true) } ?: TravelMode.Undefined
        }
    }
}

val TravelMode.isWalkLike: Boolean
    get() = this == TravelMode.Walk
            || this == TravelMode.Change
            || this == TravelMode.ChangeWalk

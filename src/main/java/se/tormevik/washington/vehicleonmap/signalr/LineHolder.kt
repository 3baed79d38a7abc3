/*
 * Resolves sub type names against a map supplied by each subclass, with one shared fallback entry.
 */
package se.tormevik.washington.vehicleonmap.signalr

abstract class LineHolder {
    companion object VehicleSubTypeLookupCompanion {
        const val EMPTY = ""

        private val defaultSubType = VehicleSubType(EMPTY, 0)

        fun getDefaultSubType(): VehicleSubType = defaultSubType
    }

    fun findSubType(value: String): VehicleSubType {
        // Any name missing from the map yields the single shared default instead of null.
        return getSubTypes().get(value) ?: getDefaultSubType()
    }

    abstract fun getSubTypes(): Map<String, VehicleSubType>
}

/*
 * Maps vehicle sub types to the start, default and end tabs of a VehicleTabSpec and back again,
 * using lists supplied by subclasses. allSubTypes is a separate list and is not built from the
 * other three.
 */
package se.tormevik.washington

import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType

abstract class VehicleSubTypeFilter {
    abstract val startSubTypes: List<VehicleSubType>
    abstract val middleSubTypes: List<VehicleSubType>
    abstract val endSubTypes: List<VehicleSubType>
    abstract val allSubTypes: List<VehicleSubType>
    fun getSubTypesForTab(tab: VehicleTab?, vehicleTabSpec: VehicleTabSpec): List<VehicleSubType> {
        // Branches are checked in order, so if two spec tabs are equal the earlier one wins. A tab
        // that matches none gets an empty list.
        return when {
            tab == vehicleTabSpec.start -> startSubTypes
            tab == vehicleTabSpec.defaultTab -> middleSubTypes
            tab == vehicleTabSpec.end -> endSubTypes
            else -> listOf()
        }
    }

    fun getTabForSubType(subType: VehicleSubType?, spec: VehicleTabSpec): VehicleTab? {
        // A sub type in more than one list maps to the first match. A null or unlisted sub type
        // gives null.
        return when {
            startSubTypes.contains(subType) -> spec.start
            middleSubTypes.contains(subType) -> spec.defaultTab
            endSubTypes.contains(subType) -> spec.end

            else -> null
        }
    }

    fun containsSubType(subType: VehicleSubType): Boolean {
        return subType in allSubTypes
    }
}

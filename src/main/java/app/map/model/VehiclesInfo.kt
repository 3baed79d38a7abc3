/*
 * Holds one line's vehicles and a numeric sub type. A supplied VehicleMapping turns that sub type
 * into a key, which is used both as the SignalR sub type and for the visibility check.
 */
package app.map.model

import se.tormevik.washington.vehicleonmap.signalr.VehicleMapping
import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType

data class VehiclesInfo(
    val lineId: String,
    val vehicles: List<VehicleModel> = emptyList(),
    val subType: Int
) {
    fun toSignalRLine(mapper: VehicleMapping): VehicleSubType = mapper.keyFor(subType)
    fun isSubTypeVisible(mapper: VehicleMapping): Boolean = mapper.keyFor(subType).hasLineInfo()
}

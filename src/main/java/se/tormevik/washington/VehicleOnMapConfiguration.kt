/*
 * Describes the configuration of a vehicle-on-map layer. Subclasses supply the icon, style,
 * mapping, key, handler and layer, and the base class fixes the timeout from its constructor flag.
 */
package se.tormevik.washington

import se.tormevik.washington.vehicleonmap.signalr.LineHolder
import se.tormevik.washington.vehicleonmap.signalr.VehicleMapping
import java.io.Serializable

abstract class VehicleOnMapConfiguration constructor(
    useShortTimeout: Boolean) : Serializable {
    abstract val vehicleIcon: ResourceWrapper
    abstract val style: VehicleSubTypeFilter
    abstract val signalRConnection: VehicleMapping
    abstract val key : String
    abstract val signalRHandler: LineHolder
    abstract val layer: VehicleTabSpec
    /**
     * A short timeout gives 5000 ms; otherwise the timeout is 9000 ms.
     */
    val timeoutMillis = if (useShortTimeout) 5000L else 9000L
}

/*
 * Describes a transit line with its resolved vehicle group, subtype and ARGB colors. The secondary
 * constructor builds it from a TransitLine and a LineHolder.
 */
package app.map.model

import android.graphics.Color
import se.tormevik.washington.data.model.TransitLine
import se.tormevik.washington.vehicleonmap.signalr.LineHolder
import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType
import se.tormevik.washington.vehicleonmap.signalr.VehicleType

data class LineModel(
    val lineId: String?,
    val lineNumber: String?,
    val name: String?,
    val group: VehicleType?,
    val subType: VehicleSubType?,
    val color: Int?,
    val outLineColor: Int?,
    val holder: LineHolder
) {
    /**
     * Prefixes "#" to the stored color strings, so they must be bare hex digits such as FF0000.
     * Color.parseColor throws IllegalArgumentException otherwise.
     */
    constructor(line: TransitLine, holder: LineHolder) : this(
        lineId = line.lineNo,
        lineNumber = line.no,
        name = line.name,
        group = line.resolveVehicleGroup(),
        subType = line.resolveSubType(holder),
        color = Color.parseColor("#${line.color}"),
        outLineColor = Color.parseColor("#${line.outlineColor}"),
        holder = holder
    )
}

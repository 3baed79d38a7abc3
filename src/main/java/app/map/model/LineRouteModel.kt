/*
 * Gives a line's route display data as non-null values. It can be built from either a LineModel or
 * a LineViewModel, and either one may be null.
 */
package app.map.model

import se.tormevik.utilities.intOrZero
import se.tormevik.washington.vehicleonmap.signalr.VehicleType
import se.tormevik.washington.view.model.LineViewModel

data class LineRouteModel(
    val lineIdValue: String,
    val lineNumberValue: String,
    val nameValue: String,
    val group: VehicleType,
    val colorValue: Int,
    val outlineColorValue: Int
) {
    /**
     * A null lineInfo or a missing field falls back to "0" for the id, empty strings for number
     * and name, and VehicleType.UNDEFINED for the group.
     */
    constructor(lineInfo: LineModel?) : this(
        lineIdValue = lineInfo?.lineId ?: "0",
        lineNumberValue = lineInfo?.lineNumber ?: "",
        nameValue = lineInfo?.name ?: "",
        group = lineInfo?.group ?: VehicleType.UNDEFINED,
        colorValue = lineInfo?.color.intOrZero(),
        outlineColorValue = lineInfo?.outLineColor.intOrZero()
    )

    /**
     * The id is taken from lineNumberString. The group is looked up through
     * VehicleType.getVehicleGroup with the type's name, passing "" when no type is present.
     */
    constructor(lineView: LineViewModel?) : this(
        lineIdValue = lineView?.lineNumberString ?: "0",
        lineNumberValue = lineView?.number ?: "",
        nameValue = lineView?.name ?: "",
        group = VehicleType.getVehicleGroup(lineView?.type?.name ?: ""),
        colorValue = lineView?.color.intOrZero(),
        outlineColorValue = lineView?.outlineColor.intOrZero()
    )
}

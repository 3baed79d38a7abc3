package app.map.model

import se.tormevik.utilities.intOrZero
import se.tormevik.washington.vehicleonmap.signalr.VehicleType
import se.tormevik.washington.view.model.LineViewModel

internal data class LineRouteModel(
    val lineId: String,
    val lineNumber: String,
    val name: String,
    val group: VehicleType,
    val color: Int,
    val outlineColor: Int
) {
    /**
     * A null line gives lineId "0", empty strings, UNDEFINED group and colors passed through
     * intOrZero, so no field is null.
     */
    constructor(line: LineModel?) : this(
        lineId = line?.lineId ?: "0",
        lineNumber = line?.lineNumber ?: "",
        name = line?.name ?: "",
        group = line?.group ?: VehicleType.UNDEFINED,
        color = line?.color.intOrZero(),
        outlineColor = line?.outLineColor.intOrZero()
    )

    /**
     * Fills the same fields from a view model, with the same "0" and empty-string fallbacks; group
     * is looked up by type name.
     */
    constructor(lineView: LineViewModel?) : this(
        lineId = lineView?.lineNumberStringText ?: "0",
        lineNumber = lineView?.numberValue ?: "",
        name = lineView?.name ?: "",
        group = VehicleType.fromName(lineView?.typeValue?.name ?: ""),
        color = lineView?.lineColor.intOrZero(),
        outlineColor = lineView?.outlineColorValue.intOrZero()
    )
}

/*
 * Wraps the list of per-line vehicle info, which is empty by default.
 */
package app.map.model

data class VehiclesOnMapLinesDataModel(val lines: List<VehiclesInfo> = emptyList())

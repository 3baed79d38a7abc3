/*
 * Result model listing transit lines, which defaults to an empty list rather than null.
 */
package se.tormevik.washington.data.model

data class LinesPassing(val linesPassing: List<TransitLine> = emptyList()): BaseResultDataModel() {
    override fun toString(): String {
        return "LinesPassingDataModel(linesPassing=$linesPassing)"
    }
}

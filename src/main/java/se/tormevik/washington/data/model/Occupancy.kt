/*
 * Occupancy record whose fields default to empty strings and -1.
 */
package se.tormevik.washington.data.model

data class Occupancy(
    val departureTime: String = "",
    var lineNo: String = "",
    var runNo: String = "",
    var fromStop: String = "",
    var toStop: String = "",
    var grade: String = "",
    var percentageFilled: Int = -1
) {
    /**
     * Exact, case-sensitive match, so the empty default grade does not count as unknown.
     */
    val isGradeUnknown get() = grade == "Unknown"
}

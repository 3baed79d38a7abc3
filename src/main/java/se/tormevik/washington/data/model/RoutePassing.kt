/*
 * One passing on a route; only lineInfo and pos are non-null.
 */
package se.tormevik.washington.data.model

data class RoutePassing(
    val time: String? = null,
    val deviation: Int? = 0,
    val runNo: String?,
    val lineInfo: LineInfo,
    val routeLinkKey: String?,
    val pos: String
)

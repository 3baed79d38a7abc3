/*
 * Groups filter options under a name; both start empty rather than null.
 */
package se.tormevik.washington.data.model

class LineTypeGroup {
    var name: String = ""
    var lineTypes: List<FilterOption> = emptyList()
}

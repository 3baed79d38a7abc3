/*
 * Mutable filter option whose fields default to zero, empty strings and selected.
 */
package se.tormevik.washington.data.model

class FilterOption {
    var value: Int = 0
    var name: String = ""
    var color: String = ""
    var type: String = ""
    var selected: Boolean = true
}

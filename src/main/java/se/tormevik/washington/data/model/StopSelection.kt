/*
 * Pairs a selected stop with the transit lines chosen for it.
 */
package se.tormevik.washington.data.model

class StopSelection(val selectedStop: StopDetails, selectedLines: List<TransitLine>?) {
    val selectedLines: List<TransitLine>

    init {
        // Null input becomes an empty list, so callers never null-check.
        this.selectedLines = selectedLines ?: emptyList()
    }
}

/*
 * Returns the name of either filter type; any other holder fails the hard cast with
 * ClassCastException.
 */
package se.tormevik.washington.view.model

fun ModelStabilityHolder.resolveText(): String =
    (this as? CategoryFilter)?.name ?: (this as LineTypeFilter).name

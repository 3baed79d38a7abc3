/*
 * Mutable search settings: a priority int defaulting to 1 and an alternatives flag.
 */
package se.tormevik.washington.search

class SearchPreferences(
    var priority: Int = 1,
    var showAlternatives: Boolean = false
)

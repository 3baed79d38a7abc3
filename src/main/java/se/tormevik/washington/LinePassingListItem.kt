/*
 * Holds one list row: its transit lines, a lookup key and display text.
 */
package se.tormevik.washington

import se.tormevik.washington.data.model.TransitLine

data class LinePassingListItem(val lineRoutes: List<TransitLine>, val key: String, val displayName: String)

/*
 * Adds a localized walk-info sentence built from a pair of strings to an accessibility builder, or
 * adds nothing when no pair is given.
 */
package se.tormevik.washington.accessibility

import android.content.Context

internal class WalkDistanceEntry(
    private val walkInfo: Pair<String, String>? = null
) : AccessibilityPart() {

    override fun append(context: Context, builder: StringBuilder) {
        walkInfo?.let { appendPair(builder, context, se.ostgotatrafiken.washington.R.string.journey_transfer_to_walk_info, it) }
    }
}

/*
 * Appends one part of a transfer description: the formatted transfer pair, then either the
 * cancelled text or the note.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R

internal class TransferAccessibility(private val transferData: Pair<String,String>,
                                     private val cancelled : Boolean = false,
                                     private val note: String?) : AccessibilityPart() {
    override fun append(context: Context, builder: StringBuilder) {
        appendPair(builder, context, R.string.journey_transfer_to_vehicle_info,
                transferData)

        if(cancelled) {
            appendString(builder, context, R.string.journey_transfer_to_vehicle_cancelled)
        } else {
            // The note is only read when the transfer is not cancelled, and it is appended without
            // the trailing space that the resource helpers add.
            note?.let {
                builder.append(note)
            }
        }
    }
}

/*
 * Writes the arrival sentence by passing arrival time and destination as the two format arguments
 * of journey_arrival_info; JourneyTextBuilder appends it after every entry.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R

class ArrivalInfo(private val arrivalTime: String, private val destination: String) : JourneyNote() {

    override fun append(context: Context, builder: StringBuilder) {
        builder.appendPair(context, R.string.journey_arrival_info, Pair(arrivalTime, destination))
    }

}

/*
 * Writes the total travel time and picks the resource by whether any whole hours exist.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R

class TravelDuration(private val hours: Int = 0, private val minutes: Int = 0) : JourneyNote() {

    override fun append(context: Context, builder: StringBuilder) {
        // hours=1, minutes=5 uses the hours-and-minutes resource with "1" and "5"; hours=0,
        // minutes=45 uses the minutes-only resource with "45".
        if (hours > 0) {
            builder.appendPair(context, R.string.journey_travel_duration_hours_and_minutes, Pair(hours.toString(), minutes.toString()))
        } else {
            builder.appendString(context, R.string.journey_travel_duration_minutes, minutes.toString())
        }
    }
}

/*
 * Builds one spoken sentence that describes a journey from its departure and arrival data, its
 * duration and an optional note. The order is fixed: cancelled marker, departure time, departed
 * marker, departure stop, platform and vehicle, extras, note, arrival time, arrival stop and
 * platform, then duration. Callers set the mutable cancelled flag and extras list from outside
 * before calling describe, which reads them each time it runs.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.utils.keepLastWordTogether

internal class JourneyAccessibility(
        val departureInfo: DepartureInfo,
        val arrivalInfo: ArrivalInfo2,
        val hours: Int = 0,
        val minutes: Int = 0,
        val note: String?) {

    /**
     * When set, this also suppresses the departed marker, in addition to adding the cancelled
     * text.
     */
    var cancelled = false
    var extras = mutableListOf<String>()

    fun describe(context: Context) : String {
        val sb = StringBuilder()
        if (cancelled) {
            appendString(sb, context, R.string.content_description_single_journey_cancelled)
        }

        if (departureInfo.delayedTime != null)
        {
            appendPair(sb, context, R.string.content_description_single_journey_delayed_departure,
                    Pair(departureInfo.departureTime, departureInfo.delayedTime))
        }
        else
        {
            // Each piece ends with a trailing space, and the final trim removes the last one.
            sb.append(departureInfo.departureTime + " ")
        }

        if(departureInfo.departed && !cancelled)
        {
            sb.append(context.getString(R.string.content_description_single_journey_departed) + " ")
        }

        // A null platform becomes an empty string, so the format argument never becomes the text
        // null.
        var platform = departureInfo.platform?.let { it.keepLastWordTogether() } ?: ""
        appendTriple(sb, context, R.string.content_description_single_journey_stop_track_metadata,
                Triple(departureInfo.departureStop, platform, departureInfo.vehicleInfo))

        //Extras
        extras.forEach { extra ->
            sb.append(extra + " ");
        }

        if(note != null)
        {
            sb.append(note + " ");
        }

        //Arrival.
        if (arrivalInfo.delayedTime != null)
        {
            appendPair(sb, context, R.string.content_description_single_journey_delayed_arrival,
                    Pair(arrivalInfo.arrivalTime, arrivalInfo.delayedTime))
        }
        else
        {
            appendText(sb, context, R.string.content_description_single_journey_arrival, arrivalInfo.arrivalTime)
        }

        platform = arrivalInfo.platform?.let { it.keepLastWordTogether() } ?: ""
        appendPair(sb, context, R.string.content_description_single_journey_arrival_metadata,
            Pair(arrivalInfo.arrivalStop, platform))

        // Example: hours 1 and minutes 5 use the hours-and-minutes format with (1, 5); hours 0 and
        // minutes 45 use the minutes-only format with "45".
        if(hours > 0) {
            appendPair(sb, context, R.string.journey_travel_duration_hours_and_minutes, Pair(hours, minutes))
        } else {
            appendText(sb, context, R.string.journey_travel_duration_minutes, minutes.toString())
        }
        return sb.toString().trim()
    }
}

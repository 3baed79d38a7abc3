package se.tormevik.washington.accessibility

import android.content.Context

/**
 * Departure note for a walking leg: walk distance to the stop, the original
 * departure when given, the departure time and vehicle, then optional extra text.
 */
internal class WalkDepartureNote(
    private val walkToStopData: Triple<String, String, String>,
    private val originalDeparture: String? = null,
    private val walkDepartureData: Pair<String, String>,
    private val vehicleInfo: String?,
) : DepartureNote() {

    override fun append(context: Context, builder: StringBuilder) {
        appendTriple(builder, context, se.ostgotatrafiken.washington.R.string.journey_walk_distance_to_stop, walkToStopData)
        // A null originalDeparture skips only this part; the departure time and vehicle part below
        // is always appended.
        originalDeparture?.let {
            appendString(builder, context, se.ostgotatrafiken.washington.R.string.journey_walk_original_departure, it)
        }
        appendPair(builder, context, se.ostgotatrafiken.washington.R.string.journey_walk_departure_time_vehicle, walkDepartureData)
        // vehicleInfo is appended as plain text, without a string resource.
        vehicleInfo?.let { builder.appendText(it) }
    }
}

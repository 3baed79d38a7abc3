/*
 * Renders a journey label in a fixed order: a delay notice, a cancellation notice, an
 * important-info notice, the departure note, each added entry, the arrival, and finally the travel
 * duration.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R

internal class JourneyTextBuilder(
    private var arrivalData: ArrivalInfo,
    private var travelDuration: TravelDuration,
    private var departureData: DepartureData
) {

    var importantInfo = false

    var cancelled = false

    var entries = mutableListOf<AccessibilityPart>()

    fun build(context: Context): String {
        val builder = StringBuilder()

        // A delay is inferred only from originalDeparture being non-null; its value is not
        // compared with departureTime.
        if (departureData.originalDeparture != null) {
            builder.appendResource(context, R.string.journey_delay)
        }

        if (cancelled) {
            builder.appendResource(context, R.string.journey_contains_cancelled_departures)
        }

        if (importantInfo) {
            builder.appendResource(context, R.string.journey_important_info)
        }

        departureData.createNote().append(context, builder)

        entries.forEach { entry ->
            entry.append(context, builder)
        }

        arrivalData.append(context, builder)
        travelDuration.append(context, builder)

        // trim drops the trailing space left by the last appended part.
        return builder.toString().trim()
    }
}

/*
 * Writes a departure that starts directly on a vehicle.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R

internal class NonWalkDepartureInfo(
    private val remark: String? = null,
    private val nonWalkDepartureData: Triple<String, String, String>,
    private val originalDeparture: String?
) : DepartureNote() {

    override fun append(context: Context, builder: StringBuilder) {
        // When remark is non-null, its sentence comes before the time, vehicle and stop sentence.
        if (remark != null) {
            builder.appendString(context, R.string.journey_no_walk_original_departure, remark)
        }

        // The triple supplies the time, vehicle and stop, in that order, as the three format
        // arguments.
        builder.appendTriple(context, R.string.journey_no_walk_departure_time_vehicle_stop, nonWalkDepartureData)

        if (originalDeparture != null) {
            // Appended as raw text, without any resource formatting.
            builder.appendText(originalDeparture)
        }
    }
}

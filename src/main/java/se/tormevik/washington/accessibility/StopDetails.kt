/*
 * Collects a stop's departure times and texts and turns them into one accessibility label. Callers
 * set stop and stopDetails directly and set the times through setTimes before calling getLabel.
 * Each part is appended in a fixed order and is skipped while it is null.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import java.util.Date

@StabilityInferred(parameters = 0)
class StopDetails : AccessibilityLabelProvider {

    private var departureTime : Date? = null
    private var originalDepartureTime : Date? = null

    var stop : String? = null
    var stopDetails: String? = null

    override fun getLabel(context: Context): String {
        val label = StringBuilder()
        departureTime?.apply {
            label.append(DateUtils.formatTime(this))
        }
        originalDepartureTime?.apply {
            label.append(context.getString(R.string.stop_details_original_departure_time, DateUtils.formatTime(this)))
        }
        stop?.apply {
            label.append(context.getString(R.string.stop_details_stop, this))
        }
        stopDetails?.apply {
            label.append(context.getString(R.string.stop_details_stop_details, this))
        }
        return label.toString()
    }

    fun setTimes(departureTime : Date?, originalDepartureTime : Date?, hasDelay: Boolean) {
        this.departureTime = departureTime
        // The original time is kept only when there is a delay, so with hasDelay false the label
        // carries just the departure time.
        this.originalDepartureTime =  if(hasDelay) originalDepartureTime else null
    }
}

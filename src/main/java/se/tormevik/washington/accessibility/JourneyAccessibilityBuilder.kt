/*
 * Wraps a JourneyAccessibility as a label provider and lets callers add extras and mark a
 * cancellation through chained calls before the label is read. Each getLabel call rebuilds the
 * text from the current state, so changes made later still show.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class JourneyAccessibilityBuilder(
    arrivalInfo: ArrivalInfo2,
    departureInfo: DepartureInfo,
    hours: Int = 0,
    minutes: Int = 0,
    note: String? = null
) : AccessibilityLabelProvider {
    private val journey = JourneyAccessibility(
            departureInfo = departureInfo,
            arrivalInfo = arrivalInfo,
            hours = hours,
            minutes = minutes,
            note = note)

    override fun getLabel(context: Context): String {
        return journey.describe(context)
    }

    fun addExtra(info: String) : JourneyAccessibilityBuilder {
        // Extras keep the order they were added in, and duplicates are kept.
        journey.extras.add(info)
        return this
    }

    fun markCancelled(): JourneyAccessibilityBuilder {
        journey.cancelled = true
        return this
    }
}

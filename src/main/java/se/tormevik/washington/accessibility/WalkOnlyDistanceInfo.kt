/*
 * Builds a whole label for a walk-only journey from distance and destination in one resource,
 * without JourneyTextBuilder or a trailing space.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import se.ostgotatrafiken.washington.R

/** Walking only information. */
internal class WalkOnlyDistanceInfo(private val distance: String, private val destination: String) : AccessibilityLabelProvider {

    override fun getLabel(context: Context): String {
        return context.getString(R.string.journey_walk_only_distance_to_stop, distance, destination)
    }
}

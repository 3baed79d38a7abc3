/*
 * Picks an icon and a matching accessibility description for a deviation's priority on an
 * ImageView. The integer form turns a numeric level into a Priority and hands off to the enum
 * form, which sets both the drawable and the content description.
 */
package se.tormevik.washington.view

import android.widget.ImageView
import app.models.Priority

/**
 * Level 2 maps to HIGH and 1 to MEDIUM; any other value, including 0, negatives or anything above
 * 2, falls through to LOW.
 */
fun ImageView.applyPriorityLevel(level: Int) {
    when (level) {
        2 -> applyPriority(Priority.HIGH)
        1 -> applyPriority(Priority.MEDIUM)
        else -> applyPriority(Priority.LOW)
    }
}

/**
 * A null priority takes the else branch like LOW, so the view always gets an icon and a
 * description.
 */
fun ImageView.applyPriority(priority: Priority?) {
    when (priority) {
        Priority.HIGH -> {
            setImageResource(se.ostgotatrafiken.washington.R.drawable.ic_error)
            contentDescription =
                context.getString(se.ostgotatrafiken.washington.R.string.content_description_deviation_priority_high)
        }

        Priority.MEDIUM -> {
            setImageResource(se.ostgotatrafiken.washington.R.drawable.ic_journey_suggestion_medium_prio)
            contentDescription =
                context.getString(se.ostgotatrafiken.washington.R.string.content_description_deviation_priority_medium)
        }

        else -> {
            setImageResource(se.ostgotatrafiken.washington.R.drawable.ic_journey_suggestion_low_prio)
            contentDescription =
                context.getString(se.ostgotatrafiken.washington.R.string.content_description_deviation_priority_low)
        }
    }
}

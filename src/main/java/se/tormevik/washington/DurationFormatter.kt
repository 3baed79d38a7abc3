/*
 * Formats an optional duration: null yields null, exactly zero yields a less-than-a-minute text,
 * and everything else goes to `DateUtils`.
 */
package se.tormevik.washington

import android.content.Context
import se.ostgotatrafiken.washington.R

fun formatDuration(millis: Long?, context: Context): String? {
    return when {
        millis == null -> null
        millis == 0L -> context.getString(R.string.duration_less_than_one_minute)
        else -> DateUtils.formatDurationMillis(context, millis)
    }
}

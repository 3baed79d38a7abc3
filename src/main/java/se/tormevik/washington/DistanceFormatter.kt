/*
 * Formats distances given in meters as localized strings, showing whole meters below 1000 and
 * kilometers with a chosen number of decimals from 1000 up.
 */
package se.tormevik.washington

import kotlin.math.round
import kotlin.math.roundToInt
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer

/**
 * Scales by 10 to the power of decimals, rounds, then scales back: 1.234 with 2 decimals gives
 * 123.4, which rounds to 123 and becomes 1.23. Zero or negative decimals leave the multiplier at
 * 1.
 */
fun Float.roundTo(decimals: Int): Float {
    var multiplier = 1.0f
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

fun formatKilometers(distance: Float, decimals: Int): String {
    return AppContainer.localizedContext.getString(
        R.string.distance_in_kilometers,
        String.format("%,.${decimals}f", distance.roundTo(decimals)))
}

/**
 * For example, 1549 meters becomes 1.549, rounded to 1.5 kilometers.
 */
fun formatDistance(distance: Float, decimals: Int = 1): String {
    return if (distance < 1000f) // Display in meters if distance < 1000 m
        AppContainer.localizedContext.getString(R.string.distance_in_meters, distance.roundToInt())
    else // Display in kilometers if distance >= 1000 m
        formatKilometers(distance / 1000, decimals)
}

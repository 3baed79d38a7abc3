package se.tormevik.washington.view.model

import android.content.Context

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.formatDistance

/**
 * Branches are checked in order, so a line flagged as more than one type takes the first match
 * (train before bus before walk).
 */
fun LineViewModel.toDisplayStrings(context: Context): List<String> = when {
    isTrain -> listOf(
        nameWithNumber,
        getLocalizedLabel(context),
        name,
        context.getString(R.string.line_type_short_train))
    isBus -> listOf(
        nameWithNumber,
        getLocalizedLabel(context),
        numberValue)
    // Walk legs yield a single entry, the distance text, instead of name and number labels.
    isWalk -> listOf(
        toDistanceText()
    )
    else -> listOf(
        nameWithNumber, numberValue)
}

fun LineViewModel.toDistanceText(): String {
    // Parsed only when needed, so empty or "km" labels are returned untouched
    val distance by lazy { distanceLabel.split(" ")[0].toFloat() }
    // The first token must parse as a number once the first three checks fail, otherwise toFloat
    // throws. For example, "850 m" is returned as is, while "1500 m" parses to 1500 and goes to
    // formatDistance.
    return when {
        distanceLabel.isEmpty() -> distanceLabel
        distanceLabel.contains("km") -> distanceLabel
        distance < 1000 -> distanceLabel
        else -> formatDistance(distance)
    }
}

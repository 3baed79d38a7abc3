/*
 * Builds display text for a LineViewModel: a list of label strings chosen by the kind of line, and
 * for walking legs a distance text.
 */
package se.tormevik.washington.view.model

import android.content.Context

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.formatDistance

/**
 * Checks run in order, so a line flagged as both train and bus gets the train list; lines matching
 * no flag get the name with number, then the number.
 */
fun LineViewModel.toDisplayStrings(context: Context): List<String> = when {
    isTrain -> listOf(
        getNameWithNumber(),
        getLocalizedLabel(context),
        name,
        context.getString(R.string.line_type_short_train))
    isBus -> listOf(
        getNameWithNumber(),
        getLocalizedLabel(context),
        number)
    isWalk -> listOf(
        toDistanceText()
    )
    else -> listOf(
        getNameWithNumber(), number)
}

/**
 * A first token that is not a number makes toFloat throw. For example, "850 m" parses to 850,
 * which is below 1000, so it is returned as is, while "1500 m" goes to formatDistance.
 */
fun LineViewModel.toDistanceText(): String {
    // Parsed only when needed, so empty or "km" labels are returned untouched
    val distance by lazy { this.distance.split(" ")[0].toFloat() }
    return when {
        this.distance.isEmpty() -> this.distance
        this.distance.contains("km") -> this.distance
        distance < 1000 -> this.distance
        else -> formatDistance(distance)
    }
}

/*
 * StringBuilder helpers that format a string resource with zero to three arguments and append the
 * result followed by a space. The space separates sentences, and JourneyTextBuilder trims the last
 * one. The public helpers only delegate to private ones of the same shape.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import androidx.annotation.StringRes

internal fun StringBuilder.appendString(
    context: Context,
    @StringRes id: Int,
    arg: String
) = appendResource(context, id, arg)

internal fun StringBuilder.appendPair(
    context: Context,
    @StringRes id: Int,
    pair: Pair<Any, Any>
) = appendPairResource(context, id, pair)

internal fun StringBuilder.appendTriple(
    context: Context,
    @StringRes id: Int,
    triple: Triple<Any, Any, Any>
) = appendTripleResource(context, id, triple)

internal fun StringBuilder.appendText(
    text: String
) = appendRaw(text)

/** Appends the string resource, formatted with [arg] when it is not empty, followed by a space. */
internal fun StringBuilder.appendResource(
    context: Context,
    @StringRes id: Int,
    arg: String? = null
) {
    // A null or empty arg selects getString(id) with no format arguments; for example
    // appendResource(context, id) appends the resource text as stored.
    val text = if (!arg.isNullOrEmpty()) context.getString(id, arg) else context.getString(id)

    append(text)
    // Each helper ends with this separator, so consecutive parts never run together.
    append(" ")
}

private fun StringBuilder.appendPairResource(
    context: Context,
    @StringRes id: Int,
    pair: Pair<Any, Any>
) {
    // Both values go through toString first, so Int or String elements reach getString as strings.
    val text = context.getString(id, pair.first.toString(), pair.second.toString())
    append(text)
    append(" ")
}

private fun StringBuilder.appendTripleResource(
    context: Context,
    @StringRes id: Int,
    triple: Triple<Any, Any, Any>
) {
    val text =
        context.getString(id, triple.first.toString(), triple.second.toString(), triple.third.toString())
    append(text)
    append(" ")
}

private fun StringBuilder.appendRaw(text: String) {
    append(text)
    append(" ")
}

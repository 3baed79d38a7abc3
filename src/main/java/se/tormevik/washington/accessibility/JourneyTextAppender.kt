/*
 * Formats string resources into a StringBuilder for the journey and transfer descriptions, and
 * follows each piece with one space.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import androidx.annotation.StringRes

internal fun appendText(sb: StringBuilder, context: Context, resId: Int, text: String?) {
    appendString(sb, context, resId, text)
}

internal fun appendPair(sb: StringBuilder, context: Context, resId: Int, pair: Pair<Any, Any>)
{
    appendPairResource(sb, context, resId, pair)
}

internal fun appendTriple(sb: StringBuilder, context: Context, resId: Int, triple: Triple<Any, Any, Any>)
{
    appendTripleResource(sb, context, resId, triple)
}

internal fun appendString(sb: StringBuilder, context: Context, @StringRes resId: Int, text: String? = null)
{
    // Null or empty text uses the resource without formatting, so a resource without a placeholder
    // can be passed with no argument.
    sb.append(if(text == null || text.isEmpty())
        context.getString(resId)
    else
        context.getString(resId, text))
    sb.append(" ")
}

private fun appendPairResource(sb: StringBuilder, context: Context, @StringRes resId: Int, pair: Pair<Any, Any>)
{
    // Both values go through toString, so integers such as hours and minutes fit; the resource
    // needs two format arguments.
    sb.append(context.getString(resId, pair.first.toString(), pair.second.toString()))
    sb.append(" ")
}

private fun appendTripleResource(sb: StringBuilder, context: Context, @StringRes resId: Int, triple: Triple<Any, Any, Any>)
{
    // Needs a resource with three format arguments.
    sb.append(context.getString(resId, triple.first.toString(), triple.second.toString(), triple.third.toString()))
    sb.append(" ")
}

/*
 * Base for journey parts that each write their sentence into a shared StringBuilder.
 */
package se.tormevik.washington.accessibility

import android.content.Context

sealed class JourneyNote {
    abstract fun append(context: Context, builder: StringBuilder)
}

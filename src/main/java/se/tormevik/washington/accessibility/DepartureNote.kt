package se.tormevik.washington.accessibility

import android.content.Context

/**
 * The spoken departure of a journey, as DepartureData.createNote builds it.
 */
abstract class DepartureNote {
    abstract fun append(context: Context, builder: StringBuilder)
}

/*
 * Checks whether an optional window covers an instant, with start inclusive and end exclusive; a
 * null window is never valid.
 */
package se.tormevik.washington.ticket.view

import java.util.Date

fun ValidTime?.isValidAt(now: Date): Boolean {
    return this != null
      && (start.before(now) || start == now)
      && end.after(now)
}

/*
 * Serializable ticket pattern holding two colors, an animation index and an optional validity
 * window.
 */
package se.tormevik.washington.ticket.view

import java.io.Serializable

data class TicketPattern(
    val startColor: Int,
    val endColor: Int,
    private val animationIndex: Int,
    val validTime: ValidTime?
) : Serializable {
    /**
     * Computed once at construction; as a body property it is left out of equals, hashCode and
     * copy.
     */
    val direction: PatternDirection = PatternDirection.getDirectionFromIndex(animationIndex)
}

package se.tormevik.washington.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Anchors the node vertically to the given reference and to the parent's end.
 */
internal class MatchRefVerticalBounds(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(receiver: ConstrainScope) {
        applyConstraints(receiver = receiver)
    }
    fun applyConstraints(receiver: ConstrainScope) {
        with(receiver) {
            // Top and bottom both link to the reference, which centres this node vertically on it.
            top.linkTo(anchor = reference.top)
            bottom.linkTo(anchor = reference.bottom)
            // No start link is set, so the node keeps its own width against the parent's end.
            end.linkTo(anchor = parent.end)
        }
    }
}

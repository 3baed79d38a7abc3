/*
 * Constraint lambda that places a node directly below the above reference and stretches it from
 * the parent's start to the start of the trailing reference. invoke only delegates to
 * applyConstraints.
 */
package se.tormevik.washington.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fills space between a top reference and a trailing reference at the start.
 */
internal class FillWidthBetweenRefs(
    private val above: ConstrainedLayoutReference,
    private val trailing: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(receiver: ConstrainScope) {
        applyConstraints(receiver = receiver)
    }
    fun applyConstraints(receiver: ConstrainScope) {
        with(receiver) {
            top.linkTo(anchor = above.bottom)
            start.linkTo(anchor = parent.start)
            end.linkTo(anchor = trailing.start)
            // fillToConstraints makes the width span the start and end links instead of wrapping
            // the content.
            width = Dimension.fillToConstraints
        }
    }
}

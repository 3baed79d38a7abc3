/*
 * Constraint lambda that pins a node to the parent's top and start and stretches it to the start
 * of the end reference. invoke only delegates to applyConstraints.
 */
package se.tormevik.washington.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fills space from top and start of the parent until the given reference.
 */
internal class FillWidthLeftOfRef(
    private val end: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(receiver: ConstrainScope) {
        applyConstraints(receiver = receiver)
    }
    fun applyConstraints(receiver: ConstrainScope) {
        with(receiver) {
            top.linkTo(anchor = parent.top)
            start.linkTo(anchor = parent.start)
            // The property end shares its name with ConstrainScope.end, so this.end is the node's
            // own edge and the qualified end is the reference.
            this.end.linkTo(anchor = this@FillWidthLeftOfRef.end.start)
            width = Dimension.fillToConstraints
        }
    }
}

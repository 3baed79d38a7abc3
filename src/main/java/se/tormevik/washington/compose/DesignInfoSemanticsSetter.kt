/*
 * Semantics lambda that stores the given Measurer as the receiver's designInfoProvider, which
 * makes ConstraintLayout design information reachable through semantics.
 */
package se.tormevik.washington.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Sets design info provider for semantics.
 */
class DesignInfoSemanticsSetter(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}

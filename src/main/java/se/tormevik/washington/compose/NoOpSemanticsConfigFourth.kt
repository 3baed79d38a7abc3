/*
 * Stateless singleton semantics lambda whose invoke ignores the receiver and sets no properties.
 */
package se.tormevik.washington.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** No-op semantics configuration lambda. */
internal object NoOpSemanticsConfigFourth : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}

/*
 * Singleton semantics lambda that sets no properties, so applying it leaves the receiver's
 * semantics as they were.
 */
package se.tormevik.washington.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Default no-op semantics configuration lambda.
 */
internal object NoOpSemanticsConfig : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}

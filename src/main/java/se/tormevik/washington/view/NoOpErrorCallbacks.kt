/*
 * Implements ResultCallback with empty handlers, so an open subclass can override just the
 * callbacks it needs and ignore the rest.
 */
package se.tormevik.washington.view

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.washington.view.model.ErrorCode

@StabilityInferred(parameters = 1)
open class NoOpErrorCallbacks : ResultCallback {
    override fun onItemSelected(errorCode: ErrorCode) = Unit
    override fun onConfirm() = Unit
    override fun onCancel() = Unit
}

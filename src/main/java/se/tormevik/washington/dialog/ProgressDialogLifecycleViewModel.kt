package se.tormevik.washington.dialog

import androidx.lifecycle.ViewModel

/**
 * An activity-scoped view model that ProgressDialogFragment finds by class name and tells when the
 * user retries or cancels the dialog with the given callback id.
 */
abstract class ProgressDialogLifecycleViewModel : ViewModel() {
    abstract fun onRetry(id: String)

    abstract fun onCancel(id: String)
}

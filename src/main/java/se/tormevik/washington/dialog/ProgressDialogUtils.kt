/*
 * Shows a progress dialog from a fragment in two steps. It first navigates to directions built
 * from the dialog options, then calls ProgressDialogFragment.show with the activity, the id and
 * the title and message.
 */
package se.tormevik.washington.dialog

import androidx.fragment.app.Fragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer

/**
 * A convenience method to show a progress dialog directly from a Fragment.
 */
fun Fragment.showProgressDialog(
    id: String, title: String? = null, message: String?,
    cancelable: Boolean = true, secondaryButtonText: String? = null,
    isBlocking: Boolean = false, shouldFinished: Boolean = false
) {
    navigateSafely(AppContainer.mainConfiguration.getProgressDialogDirections(cancelable, secondaryButtonText, id, isBlocking, shouldFinished))

    // Title and message reach the dialog only through ProgressDialogData, and the remaining
    // options only through the directions.
    ProgressDialogFragment.show(
        activity = requireActivity(),
        id = id,
        progressDialogData = ProgressDialogData(title = title, message = message)
    )
}

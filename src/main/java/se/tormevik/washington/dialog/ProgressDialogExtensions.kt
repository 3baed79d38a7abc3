/*
 * Adds to every fragment a way to open the confirm dialog through the global navigation action,
 * using three fixed string resources and one caption resource id, and passing the caller's request
 * key and optional bundle through unchanged.
 */
package se.tormevik.washington.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.fragment.navigateSafely

fun Fragment.showDialog(
    requestKey: String,
    argumentsBundle: Bundle? = null
) {
    navigateSafely(
        GlobalNavDirections.actionToConfirmDialog(
            getString(R.string.dialog_ongoing_purchase_title),
            getString(R.string.dialog_ongoing_purchase_description),
            getString(R.string.dialog_ongoing_ok_wait),
            R.string.continue_button_caption,
            requestKey,
            argumentsBundle,
            0
        )
    )
}

package se.tormevik.washington.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import se.ostgotatrafiken.washington.R

/**
 * Shows the ongoing-purchase dialog, with its result delivered under requestKey.
 */
fun Fragment.showDialog(
    requestKey: String,
    argumentsBundle: Bundle? = null
) {
    showDialogFromResIds(
        fragment = this,
        titleRes = R.string.dialog_ongoing_purchase_title,
        descriptionRes = R.string.dialog_ongoing_purchase_description,
        isFragment = true,
        positiveButtonRes = R.string.dialog_ongoing_ok_wait,
        requestKey = requestKey,
        negativeButtonRes = R.string.continue_button_caption,
        argumentsBundle = argumentsBundle
    )
}

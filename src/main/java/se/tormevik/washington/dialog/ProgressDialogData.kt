/*
 * Holds a progress dialog's title, message, optional error and extra bundle. The secondary
 * constructor fills title and message from the error's first-message fields.
 */
package se.tormevik.washington.dialog

import android.os.Bundle
import se.tormevik.washington.view.model.ErrorViewModel

data class ProgressDialogData(
    val title: String?,
    val message: String? = null,
    val errorViewModel: ErrorViewModel? = null,
    val extraBundle: Bundle? = null
) {
    constructor(errorViewModel: ErrorViewModel, bundle: Bundle? = null) : this(
        errorViewModel.firstMessageDetails,
        errorViewModel.firstMessageTitle,
        errorViewModel,
        bundle
    )
}

/*
 * Builds dialog content on a ProgressDialogBinding, listens for dialog results and opens alert
 * dialogs through navigation. createDialogFromResource resolves the positive label and hands
 * everything to createDialogView, which sets visibility and wires the button callbacks.
 * showDialogFromResIds and showDialogWithActionRes resolve string resources step by step and end
 * in showDialog, which navigates to AppContainer.dialogDirections. Result listeners are registered
 * on the activity's fragment manager, so they receive results that any fragment of that activity
 * sets under the same requestKey.
 */
package se.tormevik.washington.dialog

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.binding2.ProgressDialogBinding
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils.visibleOrGone

/**
 * Takes the positive label as a resource id and the rest as for createDialogView.
 */
internal fun DialogFragment.createDialogFromResource(
    positiveButtonTextRes: Int,
    negativeButtonTextRes: Int,
    title: String?,
    message: String?,
    customViewRes: Int = 0,
    positiveButtonCallback : () -> Boolean = TrueCallbackPositive,
    negativeButtonCallback : () -> Boolean = TrueCallbackNegative
) : ProgressDialogBinding {
    // A positive id of 0 becomes a null label, which hides the positive button; any other id is
    // resolved with AppContainer.localizedContext rather than the fragment's context.
    return createDialogView(positiveButtonTextRes.takeIf { it != 0 }?.let { it1 -> AppContainer.localizedContext.getString(it1) }, negativeButtonTextRes, title, message, customViewRes, positiveButtonCallback, negativeButtonCallback)
}

internal fun DialogFragment.createDialogView(
    positiveButtonText: String?,
    negativeButtonTextRes: Int,
    title: String?,
    message: String?,
    customViewRes: Int = 0,
    positiveButtonCallback : () -> Boolean = TrueCallbackPositiveAlt,
    negativeButtonCallback : () -> Boolean = TrueCallbackNegativeAlt
) : ProgressDialogBinding {
    // Inflated without a parent, so the caller receives an unattached binding and must place its
    // root in the dialog.
    val dialogBinding = ProgressDialogBinding.inflate(requireActivity().layoutInflater, null, false)

    // A null or empty title hides the whole title frame, not just the text.
    dialogBinding.titleFrame.visibleOrGone(!title.isNullOrEmpty())
    dialogBinding.title.text = title

    // The scroll area stays visible if there is a message or a custom layout, while the message
    // view itself tracks only the message.
    dialogBinding.scrollText.visibleOrGone((!message.isNullOrEmpty() || customViewRes != 0))
    dialogBinding.message.visibleOrGone(!message.isNullOrEmpty())
    dialogBinding.message.text = message

    // The progress indicator is always hidden, because these dialogs show buttons instead.
    dialogBinding.indicator.visibility = View.GONE

    val usePositiveButton = positiveButtonText != null

    dialogBinding.buttonLayout.buttonsContainer.visibility = View.VISIBLE
    dialogBinding.buttonLayout.positiveButton.visibleOrGone(usePositiveButton)
    dialogBinding.buttonLayout.positiveButton.text = positiveButtonText
    // If the callback returns true the click dismisses the dialog; returning false keeps it open,
    // for example while input is rejected.
    dialogBinding.buttonLayout.positiveButton.setOnClickListener {
        if (positiveButtonCallback()) {
            dismiss()
        }
    }

    dialogBinding.buttonLayout.buttonsContainer.visibility = View.VISIBLE
    // Only a positive resource id shows the negative button; with 0 it stays hidden and gets no
    // text or click listener.
    dialogBinding.buttonLayout.negativeButton.visibleOrGone(negativeButtonTextRes > 0)
    negativeButtonTextRes.takeIf { it > 0 }?.let {
        dialogBinding.buttonLayout.negativeButton.setText(it)
        dialogBinding.buttonLayout.negativeButton.setOnClickListener {
            if (negativeButtonCallback()) {
                dismiss()
            }
        }
    }

    // The custom layout is added through addCustomView, which also turns the scroll and custom
    // panels visible.
    if (customViewRes > 0) {
        val inflated = requireActivity().layoutInflater.inflate(customViewRes, null, false)
        dialogBinding.addCustomView(inflated)
    }

    return dialogBinding
}

// Used as default values for positiveButtonCallback
private object TrueCallbackPositive : () -> Boolean {
    /**
     * Returning true makes a click on the button dismiss the dialog.
     */
    override fun invoke(): Boolean = true
}

// Used as default values for negativeButtonCallback
private object TrueCallbackNegative : () -> Boolean {
    override fun invoke(): Boolean = true
}

// Used as default values for positiveButtonCallback
private object TrueCallbackPositiveAlt : () -> Boolean {
    override fun invoke(): Boolean = true
}

// Used as default values for negativeButtonCallback
private object TrueCallbackNegativeAlt : () -> Boolean {
    override fun invoke(): Boolean = true
}

/**
 * Adds a fragment result listener that calls listener only when the boolean stored under requestKey is true.
 */
fun Fragment.listenForDialogResult(requestKey : String, lifecycleOwner: LifecycleOwner, listener: (Bundle) -> Unit) =
    requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, lifecycleOwner) { _, result ->
        if (result.getBoolean(requestKey))
            // A bundle without requestKey reads as false, so listener is not called for it.
            listener(result)
    }

/**
 * Adds a fragment result listener that passes the boolean stored under requestKey to listener.
 */
fun Fragment.listenForDialogConfirm(requestKey : String, lifecycleOwner: LifecycleOwner, listener: (Boolean) -> Unit) =
    requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, lifecycleOwner) { _, result ->
        listener(result.getBoolean(requestKey))
    }


/**
 * Forces scrollText visible because createDialogView hides it when there is no message and no
 * custom layout. Each call appends one more child to customView.
 */
fun ProgressDialogBinding.addCustomView(view: View) {
    scrollText.visibility = View.VISIBLE
    customPanel.visibility = View.VISIBLE
    customView.addView(view)
}

/**
 * Display basic alert dialog with title and message taken from string resources.
 */
fun Fragment.showDialogFromResIds(titleRes: Int,
                                  messageRes: Int,
                                  cancelable: Boolean = true,
                                  positiveActionRes: Int = android.R.string.ok,
                                  negativeActionString: String? = null,
                                  iconRes: Int = 0,
                                  extraBundle: Bundle? = null) {
    // Both ids are resolved with the fragment's resources, so the fragment must be attached when
    // this runs.
    showDialogWithActionRes(getString(titleRes), getString(messageRes), cancelable, positiveActionRes, negativeActionString, iconRes, extraBundle)
}

/**
 * Display basic alert dialog whose positive action text is taken from a string resource.
 */
fun Fragment.showDialogWithActionRes(title: String?,
                                     description: String,
                                     cancelable: Boolean = true,
                                     positiveActionRes: Int = android.R.string.ok,
                                     negativeActionString: String? = null,
                                     iconRes: Int = 0,
                                     extraBundle: Bundle? = null,
                                     @LayoutRes layoutRes: Int = 0) {
    // Only the positive label is resolved here; the title, the description and the other options
    // pass through unchanged.
    showDialog(title, description, cancelable, getString(positiveActionRes), negativeActionString, iconRes, extraBundle, layoutRes)
}

fun Fragment.showDialog(title: String?,
                        description: String,
                        cancelable: Boolean = true,
                        positiveActionString: String,
                        negativeActionString: String? = null,
                        iconRes: Int = 0,
                        extraBundle: Bundle? = null,
                        @LayoutRes layoutRes: Int = 0) {
    // The dialog is shown as a navigation destination built from these options, not created
    // directly here.
    navigateSafely(AppContainer.dialogDirections(title, description, cancelable, positiveActionString, negativeActionString, iconRes, extraBundle, layoutRes))
}

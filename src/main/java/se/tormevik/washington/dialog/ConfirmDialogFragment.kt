/*
 * Shows a confirmation dialog set up entirely from navigation arguments and reports the user's
 * choice back as a fragment result. onCreateDialog reads the arguments, applies cancelability,
 * builds the content view through createDialogView with one callback per button, and wraps that
 * view in a Material alert dialog.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@StabilityInferred(parameters = 0)
class ConfirmDialogFragment : DialogFragment() {

    val args by navArgs<ConfirmDialogArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        val dialog: Dialog
        with(args) {
            val title = headerText
            val message = description
            val positiveButton = positiveActionText
            val negativeButtonRes = negativeActionText
            val requestKey = requestKey
            val requestResult = extraBundle
            // The fragment's isCancelable is set here from the argument, so the touch-outside
            // setting at the end follows the same value.
            this@ConfirmDialogFragment.isCancelable = args.isCancelable

            builder.setTitle(title)
            builder.setMessage(message)
            val viewBinding = this@ConfirmDialogFragment.createDialogView(
                positiveButtonText = positiveButton,
                negativeButtonTextRes = negativeButtonRes,
                title = title,
                message = message,
                customViewRes = customViewRes,
                positiveButtonCallback = {
                    requestKey?.apply {
                        // The bundle maps the request key to true, and putAll then adds the extra
                        // bundle's entries. An extra entry with the same key would replace this
                        // flag: for key "delete" the result is {"delete": true} plus the extras.
                        val result = bundleOf(requestKey to true)
                        requestResult?.let { result.putAll(requestResult) }
                        // The result goes through the activity's fragment manager, so the listener
                        // has to be registered there under the same key. A null activity or a null
                        // request key means no result is sent.
                        activity?.supportFragmentManager?.setFragmentResult(requestKey, result)
                    }
                    true
                },
                negativeButtonCallback = {
                    requestKey?.apply {
                        // The negative button sends the same shape of bundle with false, so the
                        // listener tells the two choices apart only by this flag.
                        val result = bundleOf(requestKey to false)
                        requestResult?.let { result.putAll(requestResult) }
                        activity?.supportFragmentManager?.setFragmentResult(requestKey, result)
                    }
                    true
                }
            )
            dialog = MaterialAlertDialogBuilder(requireContext())
                .setView(viewBinding.root)
                .create()
        }
        dialog.setCanceledOnTouchOutside(isCancelable)
        return dialog
    }
}

/*
 * Shows a dialog asking the user to name a card after it was added or used for a payment, and
 * passes the name to a view model shared with the activity. onCreateDialog inflates the name
 * field, keeps references to its views, and builds the dialog around it. It then installs
 * listeners that run once the dialog is shown: showing the dialog requests focus on the field, and
 * the first focus opens the keyboard. The positive button accepts only a non-blank trimmed name.
 * The negative button clears any stored name.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding2.NameFragmentBinding
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.view.showKeyboard

@StabilityInferred(parameters = 0)
class PaymentOptionNamingDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so the name posted here is visible to whatever else uses that
     * activity's view model.
     */
    private val viewModel: CardNamingViewModel by activityViewModels()

    /**
     * Kept as fields so the listeners set up after onCreateDialog can still reach the input and
     * its layout.
     */
    private var nameInput: TextInputEditText? = null
    private var nameLayout: TextInputLayout? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = NameFragmentBinding.inflate(requireActivity().layoutInflater)
        nameInput = binding.nameInput
        nameLayout = binding.name
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)
        // Missing arguments or a missing key both yield false, which selects the card-added texts.
        val isPaymentMode = arguments?.getBoolean(MODE_KEY) == true
        val (title, subtitle) = if (isPaymentMode) {
            R.string.card_payment_success_dialog_header to R.string.card_payment_success_dialog_text
        } else {
            R.string.card_added_dialog_header to R.string.card_added_dialog_text
        }
        val viewBinding = createDialogFromResource(
            positiveButtonTextRes = R.string.card_payment_success_dialog_positive_button,
            negativeButtonTextRes = R.string.no_thanks_negative_button,
            title = getString(title),
            message = getString(subtitle),
            positiveButtonCallback = {
                val nameString = binding.nameInput.text?.trim()?.toString()
                if (!nameString.isNullOrBlank()) {
                    // The name has already been trimmed, so input of "  Work  " is posted as
                    // "Work".
                    viewModel.postName(nameString)
                    true
                } else {
                    // A blank name shows the error on the layout and returns false instead of
                    // posting.
                    binding.name.error = getString(R.string.card_added_dialog_error_no_name)
                    false
                }
            },
            negativeButtonCallback = {
                viewModel.clearName()
                true
            }
        )
        // The inflated name field is placed inside the generated dialog view.
        viewBinding.addCustomView(binding.root)
        val dialog = dialogBuilder
            .setView(viewBinding.root)
            .create()
        setupListeners(dialog)
        return dialog
    }

    private fun setupListeners(dialog: AlertDialog) {
        nameInput?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // show the keyboard only on the first focus
                nameInput?.onFocusChangeListener = null
                // Posting delays the keyboard request until the current focus handling has
                // finished on the UI thread.
                nameInput?.post {
                    showKeyboard()
                }
            }
        }
        // Focus is requested only once the dialog is shown, which in turn triggers the one-time
        // focus listener above.
        dialog.setOnShowListener { di ->
            setupNameInput()
        }
    }

    private fun showKeyboard() {
        nameInput?.showKeyboard()
    }

    private fun setupNameInput() {
        // do not focus name input field if touch exploration enabled
        context?.takeIf { !it.isTouchExplorationActive() }?.apply { nameInput?.requestFocus() }
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Sets the no-name error whenever the text becomes blank. This branch never clears
                // the error.
                if (nameInput?.text.isNullOrBlank()) {
                    nameLayout?.error = getString(R.string.card_added_dialog_error_no_name)
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    companion object {
        /**
         * Read as a boolean: true selects the payment-success texts.
         */
        private const val MODE_KEY = "isPurchase"
    }

}

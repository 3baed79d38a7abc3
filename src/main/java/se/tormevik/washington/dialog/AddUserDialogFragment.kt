/*
 * Collects a name and phone number in a dialog and looks up the number through the fragment's
 * ticket loan view model. On success it passes a receiver built from the trimmed name and the
 * normalized number to the activity-scoped progress view model, then dismisses. The text watcher
 * controls the confirm button. Submitting locks the form and shows progress while the lookup runs
 * in a background coroutine. The contact LiveData observer then either finishes the dialog or
 * unlocks the form with an inline error. The binding exists only between onCreateDialog and
 * onDestroyView, so the listener and the observer check it for null first.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.databinding.AddUserDialogBinding
import se.tormevik.washington.ticket.TicketLoanViewModel
import se.tormevik.washington.ticket.TicketProgressViewModel
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TicketReceiverViewModel
import se.tormevik.washington.view.showKeyboard

class AddUserDialogFragment : DialogFragment() {
    /**
     * Null before onCreateDialog runs and again after onDestroyView clears it.
     */
    private var binding: AddUserDialogBinding? = null

    /** Activity-scoped view model that receives the chosen user. */
    private val userViewModel: TicketProgressViewModel by activityViewModels()

    /** Fragment-scoped ticket loan flow used to run the contact lookup. */
    private val ticketViewModel: TicketLoanViewModel by viewModels(ownerProducer = { this })

    /** Confirm button of the dialog; enabled only when the form is filled in. */
    private var confirmButton: Button? = null

    /** Running contact lookup, cancelled on resubmit and when the view is destroyed. */
    private var submitJob: Job? = null

    /** Enables confirm only when both name and phone are filled in. */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Ignores text events that arrive after the binding has been cleared.
            val currentBinding = binding ?: return
            // Any edit to either field clears an earlier lookup error on the phone field.
            currentBinding.phoneNumberInput.error = null
            // For example, name "A" with an empty phone gives false, so confirm stays disabled.
            val isValid = !currentBinding.nameInput.text.isNullOrEmpty() &&
                !currentBinding.phoneInput.text.isNullOrEmpty()
            setConfirmButtonEnabled(isValid)
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private fun setFormEnabled(binding: AddUserDialogBinding, enable: Boolean) {
        binding.nameInput.isEnabled = enable
        binding.phoneInput.isEnabled = enable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    private fun setConfirmButtonEnabled(enable: Boolean) {
        // Does nothing until onCreateDialog stores the positive button.
        confirmButton?.isEnabled = enable
    }

    private fun observeTicketResult() {
        // Registered once from onCreateDialog with the fragment as lifecycle owner; a null result
        // or status falls through to the else branch.
        ticketViewModel.contactLiveData.observe(this) { contactSearchResult ->
            val currentBinding = binding ?: return@observe
            when (contactSearchResult?.status) {
                RequestStatus.SUCCESS -> {
                    // The name is read when the result arrives, and the form is disabled
                    // meanwhile. The phone comes from the lookup's normalized number rather than
                    // the typed text, and is empty when the result has no data.
                    val receivingName = currentBinding.nameInput.text?.toString().orEmpty().trim()
                    val normalizedPhone = contactSearchResult.data?.normalizedNumber.orEmpty()
                    userViewModel.setReceiverUser(
                        TicketReceiverViewModel(
                            receivingName,
                            normalizedPhone,
                        ),
                    )
                    dialog?.dismiss()
                }
                RequestStatus.ERROR,
                RequestStatus.EXECUTION_ERROR,
                RequestStatus.NETWORK_ERROR -> {
                    // Only inline results put a message on the phone field, preferring the title
                    // and using the details when the title is null or empty. Every error status
                    // still hides progress and unlocks the form so the user can retry.
                    if (contactSearchResult.isInline()) {
                        currentBinding.phoneNumberInput.error =
                            contactSearchResult.uiState.firstMessageTitle
                                ?.takeIf { it.isNotEmpty() }
                                ?: contactSearchResult.uiState.firstMessageDetails
                    }
                    ViewUtils.hide(currentBinding.progressBar)
                    setConfirmButtonEnabled(true)
                    setFormEnabled(currentBinding, true)
                }
                else -> {
                    // Other states leave the form unchanged.
                }
            }
        }
    }

    private fun submit(binding: AddUserDialogBinding) {
        // Cancels any earlier lookup so a resubmit leaves only the newest one running.
        submitJob?.cancel()
        ViewUtils.show(binding.progressBar)
        setConfirmButtonEnabled(false)
        setFormEnabled(binding, false)

        // The phone text is read here, before the work moves to the Default dispatcher.
        val phoneNumber = binding.phoneInput.text.toString()
        val activity = requireActivity()
        // Launched in the activity's lifecycleScope and passes this coroutine as the scope for
        // fetchContactData. The job is kept so a resubmit or onDestroyView can cancel it.
        submitJob = activity.lifecycleScope.launch(Dispatchers.Default) {
            ticketViewModel.fetchContactData(this, phoneNumber)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = AddUserDialogBinding.inflate(requireActivity().layoutInflater).also {
            this.binding = it
        }
        binding.phoneInput.addTextChangedListener(textWatcher)
        binding.nameInput.addTextChangedListener(textWatcher)

        // One-shot listener: on first focus it removes itself and posts showKeyboard to the
        // field's message queue.
        binding.nameInput.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.nameInput.onFocusChangeListener = null
                    binding.nameInput.post { binding.nameInput.showKeyboard() }
                }
            }

        // Request focus only when touch exploration is off.
        if (!binding.nameInput.context.isTouchExplorationActive()) {
            binding.nameInput.requestFocus()
        }

        val builder = MaterialAlertDialogBuilder(binding.root.context, R.style.AppTheme_Dialog)
        // The confirm action only starts submit and returns false; the dialog closes through
        // dismiss in the observer's success branch.
        val dialogBinding = createDialogFromResource(
            R.string.lend_ticket_add_user_dialog_confirm_button,
            R.string.lend_ticket_add_user_dialog_cancel_button,
            getString(R.string.lend_ticket_add_user_dialog_header),
            null,
            0,
            {
                submit(binding)
                false
            },
        )

        confirmButton = dialogBinding.buttonLayout.positiveButton
        // Starts disabled because both fields are empty when the dialog is built.
        setConfirmButtonEnabled(false)
        dialogBinding.addCustomView(binding.root)
        observeTicketResult()

        return builder.setView(dialogBinding.root).create()
    }

    override fun onDestroyView() {
        // Stops a pending lookup before the binding is cleared.
        submitJob?.cancel()
        binding = null
        super.onDestroyView()
    }
}

/*
 * Runs a screen where the user enters a voucher code, looks it up through the shared
 * VoucherViewModel and then waits for a voucher list result to confirm the voucher before showing
 * a confirmation dialog. onCreateView builds the binding, wires the input, toolbar and button,
 * then registers observers, so those steps must come in that order. submitVoucher starts the
 * lookup and, on success, stores the voucher in addedVoucher. The ticketsLiveData observer uses
 * that stored voucher to decide whether to react at all. showError puts the form back into an
 * editable state and reports failures either under the input field or in a dialog.
 */
package se.tormevik.washington.vouchers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.databinding.AddVoucherBinding
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.showKeyboard

class AddVoucherFragment : WashingtonBaseFragment() {

    /**
     * Shows the adding-voucher progress state, and its retry item runs submitVoucher again.
     */
    private var progress: NetworkProgressController? = null
    private var binding: AddVoucherBinding? = null
    /**
     * Non-null only from a successful code lookup until the first voucher list result that is not
     * loading; while it is null, list updates are ignored.
     */
    private var addedVoucher: Voucher? = null
    private val viewModel: VoucherViewModel by activityViewModels()

    companion object {
        // These two lengths are the only ones that enable the add button.
        private const val SHORT_CODE_LENGTH = 8
        private const val LONG_CODE_LENGTH = 12
    }

    override fun shouldTrackScreen() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val newBinding = AddVoucherBinding.inflate(LayoutInflater.from(requireContext()))

        progress = NetworkProgressController(
            newBinding.progressIndicator,
            newBinding.root.context.getString(R.string.vouchers_adding_voucher),
            interactionHandler = RetryItem {
                submitVoucher()
            }
        )

        with(newBinding.nimToolbar.toolbar) {
            title = newBinding.root.context.getString(R.string.vouchers_add_voucher_title)
            // Sets up navigation on the toolbar; the true flag is passed to the base fragment.
            setupToolbarNavigation(this, true)
        }

        with(newBinding.codeInput) {
            addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        newBinding.codeInputContainer.error = null
                        // The length counts untrimmed text, so eight characters plus a trailing
                        // space give 9 and keep the button disabled, although submitVoucher trims
                        // before the lookup.
                        val length = s?.toString().orEmpty().length
                        binding?.addVoucherButton?.isEnabled = (length == SHORT_CODE_LENGTH || length == LONG_CODE_LENGTH)
                        updateClearIcon()
                    }
                }
            )
            // Enter or Done submits only while the button is enabled, which means a valid length
            // and no submit in progress. Returning true consumes the key event.
            setOnEditorActionListener { _, actionId, event ->
                return@setOnEditorActionListener if ((event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)
                    && newBinding.addVoucherButton.isEnabled
                ) {
                    submitVoucher()
                    true
                } else {
                    false
                }
            }
            // The listener removes itself on first focus, so the keyboard is opened only once.
            // post defers showKeyboard until the focus change has finished.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    onFocusChangeListener = null
                    post {
                        showKeyboard()
                    }
                }
            }
        }

        with(newBinding.addVoucherButton) {
            setOnClickListener {
                submitVoucher()
            }
            // Stays disabled until the text watcher sees a length of 8 or 12.
            isEnabled = false
        }

        // The text watcher reaches the button through this field, so text changes before this
        // assignment do not update the button.
        binding = newBinding

        observeViewModel()

        return binding?.root
    }

    private fun observeViewModel() {
        // The key matches the one given to the success dialog, so confirming it returns to
        // vouchersFragment while keeping that destination on the stack.
        listenForDialogResult("addVoucherDialog", viewLifecycleOwner) {
            popBackStackToSafely(R.id.vouchersFragment, false)
        }

        viewModel.ticketsLiveData.observe(viewLifecycleOwner) { vouchersResult ->
            // Only react to result while submitting
            addedVoucher?.let { submittedVoucher ->
                progress?.handleResult(vouchersResult)

                if (vouchersResult.isSuccess()) {
                    // Matches on voucherId only. A null list counts as not found.
                    val foundVoucher = vouchersResult.data?.any { it.voucherId == submittedVoucher.voucherId } ?: false
                    if (foundVoucher) {
                        navigateSafely(
                            GlobalNavDirections.actionToConfirmDialog(
                                getString(R.string.vouchers_voucher_added_dialog_header),
                                getString(
                                    R.string.vouchers_voucher_added_dialog_text,
                                    submittedVoucher.voucherCode ?: "",
                                    PriceFormatter.formatPrice(submittedVoucher.amount2.bigDecimalOrZero(), requireActivity())
                                ),
                                getString(android.R.string.ok),
                                0,
                                "addVoucherDialog",
                                null,
                                0
                            )
                                .setCancelable(false)
                        )
                    } else {
                        // The added voucher is missing from the reloaded list: show it as invalidated.
                        binding?.let {
                            // The true flag shows the invalidated message under the input field
                            // rather than in a dialog.
                            showError(ErrorViewModel.createVoucherInvalidated(it.root.context), true)
                        }

                        viewModel.submitVoucher(submittedVoucher)
                    }
                } else if (vouchersResult.isInline()) {
                    showError(vouchersResult.uiState, vouchersResult.isInline())
                } else if (vouchersResult.status == RequestStatus.USER_LOGGED_OUT) {
                    binding?.let {
                        showError(ErrorViewModel.createLoggedOut(it.root.context), false)
                    }
                }

                // Loading emissions keep the voucher pending. Any final result ends the wait, so
                // later list updates do not reopen dialogs.
                if (vouchersResult.isLoading().not()) {
                    addedVoucher = null
                }
            }
        }
    }

    /**
     * Locks the input and button and shows loading at once. It then runs the lookup in the view's
     * lifecycle scope, which is cancelled when the view is destroyed.
     */
    private fun submitVoucher() {
        binding?.let { newBinding ->
            newBinding.addVoucherButton.isEnabled = false
            newBinding.codeInput.isEnabled = false

            progress?.handleResult(DataResult.loading<Voucher>())

            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val code = newBinding.codeInput.text?.toString().orEmpty().trim()

                val addVoucherByCodeResult = viewModel.fetchByCode(this, code)

                // A successful lookup leaves the progress in loading, so the observer's
                // handleResult on the list result ends it.
                if (addVoucherByCodeResult.isSuccess().not()) {
                    progress?.handleResult(addVoucherByCodeResult, dismissDelay = true)
                }

                if (addVoucherByCodeResult.isSuccess()) {
                    // Keep the added voucher until the reloaded voucher list arrives
                    addedVoucher = addVoucherByCodeResult.data
                    viewModel.navigateAfterLookup(R.id.addVoucherFragment)
                } else if (addVoucherByCodeResult.isInline()) {
                    showError(addVoucherByCodeResult.uiState, addVoucherByCodeResult.isInline())
                } else if (addVoucherByCodeResult.status == RequestStatus.USER_LOGGED_OUT) {
                    showError(ErrorViewModel.createLoggedOut(newBinding.root.context), false)
                }
            }
        }
    }

    /**
     * Always re-enables the input and the button, even if the code length is invalid, and updates
     * the clear icon.
     */
    private fun showError(errorModel: ErrorViewModel, isInline: Boolean) {
        updateClearIcon()
        binding?.codeInput?.isEnabled = true
        binding?.addVoucherButton?.isEnabled = true

        if (isInline) {
            // Uses the title, or falls back to the details when the title is null or empty. For
            // example, a null title with details "Expired" shows "Expired".
            binding?.codeInputContainer?.error = errorModel.firstMessageTitle
                .let { title ->
                    if (title.isNullOrEmpty()) {
                        errorModel.firstMessageDetails
                    } else {
                        errorModel.firstMessageTitle
                    }
                }
        } else {
            // If either text is missing, no dialog is shown; the form is only unlocked.
            if (errorModel.firstMessageDetails != null && errorModel.firstMessageTitle != null) {
                navigateSafely(
                    GlobalNavDirections.actionToConfirmDialog(
                        errorModel.firstMessageDetails ?: "",
                        errorModel.firstMessageTitle ?: "",
                        AppContainer.getLocalizedContext().getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            }
        }
    }

    private fun updateClearIcon() {
        val isEmpty = binding?.codeInput?.text.isNullOrEmpty()
        // Shows the clear icon whenever the field holds any text.
        binding?.codeInputContainer?.isEndIconVisible = isEmpty.not()
    }

    override fun onStart() {
        super.onStart()
        // Reports the add-voucher screen each time the fragment starts.
        AppContainer.getInfoProvider().trackScreen(requireActivity(), R.string.screen_add_voucher)
    }
}

/*
 * Collects an email address for receipts. The field is pre-filled from the view model's stored
 * setting, or from the account name if there is none, and is checked as the user types so that the
 * submit button is enabled only for valid input. Submitting by button or keyboard action trims the
 * text, writes it to viewModel.storedSetting and hides the keyboard. It then hands a callback to
 * runWhenDestinationOrPopFragment, and that callback navigates to the register action only when
 * the stored email is non-empty. The binding exists only between onCreateView and onDestroyView,
 * so every later access is null-safe.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentRegEmailBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.view.hideKeyboardFromFragment
import se.tormevik.washington.view.showKeyboard

class ReceiptRegEmailFragment : WashingtonBaseFragment() {

    private val navArgs by navArgs<ReceiptRegEmailFragmentArgs>()

    /**
     * Non-null only while the view exists; listeners reach it through safe calls, so they do
     * nothing once the view is gone.
     */
    private  var binding: FragmentRegEmailBinding? = null

    private val viewModel: SettingsViewModel by activityViewModels()

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val newBinding = FragmentRegEmailBinding.inflate(inflater, container, false)
        binding = newBinding

        // Update toolbar title
        val toolbar = newBinding.nimToolbar.toolbar
        toolbar.title = newBinding.root.context.getString(R.string.receipt_title)
        setupToolbarNavigation(toolbar, false)

        // Pre-fill with the stored email, or the account name if there is none.
        val input = newBinding.emailRegInput
        // The text is set before the watcher is attached, so this initial value is not validated
        // and the button keeps its layout state until the first edit.
        input.setText(getInitialEmail())
        input.addTextChangedListener(emailWatcher)
        input.setOnEditorActionListener { _, actionId, event ->
            val isEnterKey = event?.keyCode == KeyEvent.KEYCODE_ENTER
            val isImeDone = actionId == EditorInfo.IME_ACTION_DONE
            if (isEnterKey || isImeDone) {
                if (validateEmail()) {
                    newBinding.emailRegInputLayout.isErrorEnabled = false
                    saveEmail()
                    // Returning false after a save leaves the editor free to run its default
                    // action. Returning true on invalid input consumes the event so the error
                    // stays visible.
                    false
                } else {
                    newBinding.emailRegInputLayout.error = newBinding.root.context.getString(R.string.account_create_error_email_not_valid)
                    true
                }
            } else {
                false
            }
        }

        // Auto-focus the input and open the soft keyboard.
        input.requestFocus()
        // Posting defers showing the keyboard until after the current layout pass, once the
        // focused view is ready.
        input.post { input.showKeyboard() }

        newBinding.emailRegButton.setOnClickListener {
            // This path skips validateEmail and relies on the button being disabled while the
            // input is invalid.
            saveEmail()
        }

        return newBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_reg_email_receipt)
    }

    private fun getInitialEmail(): String {
        return listOf(viewModel.storedSetting, viewModel.accountName)
            .firstOrNull { !it.isNullOrEmpty() }
            .orEmpty()
    }

    private fun saveEmail() {
        // Empty input is saved as "" because validateEmail accepts it.
        val email = binding?.emailRegInput?.text?.toString()?.trim().orEmpty()
        viewModel.storedSetting = email
        hideKeyboardFromFragment()
        runWhenDestinationOrPopFragment(navArgs.popToDestination) { navController ->
            val registeredEmail = viewModel.storedSetting
            // After an empty email is saved, the callback does not navigate.
            if (!registeredEmail.isNullOrEmpty()) {
                val action = SettingsDirectionsFactory.buildStringRegisterAction(
                    registeredEmail,
                    navArgs.registerReason
                ).setPurchaseArray(navArgs.purchaseArray)
                navController.navigate(action)
            }
        }
    }

    override fun handleAccessibilityFocus(toolbarTitle: View?) {
        // Screen readers are sent to the input field rather than to the toolbar title.
        binding?.emailRegInput?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    //region private

    private fun setSubmitEnabled(enabled: Boolean) {
        binding?.emailRegButton?.isEnabled = enabled
    }

    /**
     * Validates the current input, updates the submit button via [setSubmitEnabled] and returns the result.
     * Called on every text change (via [emailWatcher]) and on editor submit.
     * Empty input counts as valid.
     */
    private fun validateEmail(): Boolean {
        // Trimming allows trailing spaces from autocomplete to pass the pattern check, and
        // saveEmail stores the trimmed text.
        val email = binding?.emailRegInput?.text?.toString()?.trim().orEmpty()
        val isValid = email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
        setSubmitEnabled(isValid)
        return isValid
    }

    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(editable: Editable) {
            validateEmail()
        }
        // onTextChanged runs before afterTextChanged, so the error is cleared first and
        // validateEmail then sets the button state.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Clear error on every keystroke
            binding?.emailRegInputLayout?.isErrorEnabled = false
        }
    }

    //endregion private
}

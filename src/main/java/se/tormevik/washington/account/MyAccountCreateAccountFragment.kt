package se.tormevik.washington.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.databinding.FragmentCreateAccountBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.InfoFragment
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.hideKeyboardFromFragment
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Fragment handling the account creation form.
 *
 * - If the user is already logged in, navigation pops back to the parent destination
 *   and no form is set up.
 * - Email and phone number are pre-filled when saved values exist.
 * - The submit button stays disabled until the conditions are accepted, email and
 *   password are valid and a phone number is entered.
 * - Email and password are trimmed on focus change; an error is shown when the field
 *   loses focus with an invalid value.
 * - On a successful result the user is navigated to the account done screen.
 */
class MyAccountCreateAccountFragment : WashingtonBaseFragment() {
    override fun shouldTrackScreen(): Boolean {
        return false
    }

    private var binding: FragmentCreateAccountBinding? = null
    private var progressOverlay: NetworkProgressController? = null

    /**
     * Activity-scoped AccountViewModel, shared with other fragments of the host activity.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        // A logged-in user never sees this form. The root is still returned so the fragment has a
        // view while the pop is carried out.
        if (LogoutManager.isLoggedIn()) {
            popBackStackToSafely(MyAccountCreateAccountFragmentArgs.fromBundle(requireArguments()).parent, false)
            return binding?.root
        }

        // The local copy lets the listeners below capture a non-null binding. Those listeners use
        // this copy even after onDestroyView clears the field.
        val binding = binding
        if (binding != null) {

            (AppContainer.appDataStorageProvider.getEmail())?.takeIf { it.isNotEmpty() }?.let {
                binding.emailInput.setText(it)
            }
            // An empty phone number means none is saved, so the field is left as it is.
            getSavedPhoneNumber().takeIf { it.isNotEmpty() }?.let { binding.phoneNumberInput.setText(it) }

            // The same configured text serves as the accessibility description and as the visible
            // password rules.
            val passwordDescription = AppContainer.informationProvider.getConfigValue(ConfigKey.PASSWORD_DESCRIPTION)
            binding.passwordInput.contentDescription = passwordDescription
            binding.passwordRules.text = passwordDescription
            binding.accountConditionsButton.button.text =
                getString(R.string.account_create_terms_and_conditions_button)


            binding.accountConditionsButton.button.setOnClickListener {
                val action = CreateAccountFragmentDirections.actionToInfoFragment(
                    InfoFragment.InfoType.CREATE_ACCOUNT,
                    AppContainer.informationProvider.getConfigValue(ConfigKey.ACCOUNT_TERMS)
                )

                action.let {
                    navigateSafely(it)
                }

            }

            // Ticking or unticking the box shows errors for any invalid email or password at once.
            // This way the user sees why the button stays disabled.
            binding.conditionsAccepted.setOnCheckedChangeListener { _, _ ->
                showFieldErrors(binding)
                updateSubmitButton()
            }

            binding.createAccountButton.setOnClickListener {
                // While the activity is busy, only an error dialog is shown and nothing is
                // submitted. The user can tap the button again later.
                if (isActivityBusy()) {
                    val errorViewModel = ErrorViewModel.createNetworkError(binding.root.context)
                    val action = GlobalNavDirections.actionToConfirmDialog(
                        errorViewModel.firstMessageDetails,
                        errorViewModel.firstMessageTitle,
                        getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                    navigateToDestination(
                        R.id.createAccountFragment,
                        action
                    )
                    return@setOnClickListener
                }
                attemptSubmit()
            }
            bindTextWatchers(binding)
            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
            // The ViewModel is activity-scoped, so the last result can be delivered again when the
            // view is recreated.
            viewModel.createAccountResult.observe(viewLifecycleOwner, object : Observer<DataResult<Any?>> {
                override fun onChanged(networkResource: DataResult<Any?>) {
                    // The overlay is given every result first, so loading ends on success and on
                    // failure alike.
                    progressOverlay?.handleResult(networkResource)
                    // Any non-success result, including an error, shows the failure toast and
                    // leaves the user on this screen.
                    if (networkResource.isSuccess()) {
                        showToast(
                            R.string.category_my_account, R.string.action_create,
                            R.string.label_account_created
                        )

                        navigateToDestination(
                            R.id.createAccountFragment,
                            CreateAccountFragmentDirections.actionToAccountDone(
                                MyAccountCreateAccountFragmentArgs.fromBundle(requireArguments()).parent
                            )
                        )
                    } else {
                        showToast(
                            R.string.category_my_account, R.string.action_create,
                            R.string.label_account_created_failed
                        )
                    }
                }
            })

            // The overlay is created after the observer is registered but before any submit can
            // happen, because attemptSubmit uses it.
            progressOverlay = NetworkProgressController(
                binding.progressIndicator,
                getString(R.string.account_create_creating_progress)
            )
            binding.nimToolbar.toolbar.title = getString(R.string.account_create_account_title)
            setupToolbarNavigation( binding.nimToolbar.toolbar, true)
        }
        return this.binding?.root
    }

    override fun onDestroyView() {
        // The field is cleared so the destroyed view is not kept alive. Methods that read the
        // field then see null and do nothing.
        binding = null
        progressOverlay = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_myaccount_create)
    }



    private fun showFieldErrors(binding: FragmentCreateAccountBinding) {
        // Errors are only set here, never cleared. Clearing is done by the focus listeners.
        if (!isPasswordValid()) {
            binding.password.error = binding.password.context.getString(
                R.string.account_create_error_password_not_correct
            )
        }
        if (!isEmailValid()) {
            binding.email.error = binding.email.context.getString(
                R.string.account_create_error_email_not_valid
            )
        }
    }

    /**
     * Submits the account creation form.
     *
     * 1. Hides the keyboard.
     * 2. Starts the progress overlay, whose confirm callback submits the form again.
     * 3. Hides the form content and submits the account.
     */
    private fun attemptSubmit() {
        hideKeyboardFromFragment()
        // Nothing happens when the view is gone.
        binding?.let { binding ->
            progressOverlay?.startLoadingWith(
                object : NoOpErrorCallbacks() {
                    // The confirm callback submits again with the same binding. This acts as a
                    // retry after an error.
                    override fun onConfirm() {
                        submitAccount(binding)
                    }
                }, true
            )
            // The form is hidden before the request is sent so it cannot be edited during
            // submission.
            binding.content.isVisible = false
            submitAccount(binding)
        }
    }

    /**
     * Validates email using Android's Patterns utility.
     */
    private fun isEmailValid(): Boolean {
        return Patterns.EMAIL_ADDRESS
            .matcher(binding?.emailInput?.text?.toString()?.trim() ?: "")
            .matches()
    }

    /**
     * Validates password using a regex provided by the information provider.
     * Any password is valid when no regex is configured.
     */
    private fun isPasswordValid(): Boolean {
        // A missing config value means no rule applies. An invalid pattern would throw here.
        val regex = AppContainer.informationProvider.getConfigValue(ConfigKey.PASSWORD_REGEXP)
            ?.toRegex() ?: return true

        // With no view the password counts as invalid, so the button is not enabled.
        val password = binding?.passwordInput?.text?.toString()?.trim() ?: return false
        // matches() requires the whole password to fit the pattern. A match on only part of it is
        // not enough.
        return regex.matches(password)
    }

    /**
     * Validates phone number as non-empty.
     */
    private fun isPhoneFilled(): Boolean {
        return (binding?.phoneNumberInput?.text?.toString()?.trim() ?: "").isNotEmpty()
    }

    /**
     * Submits the account creation request using the AccountViewModel.
     *
     * All inputs are trimmed before sending.
     */
    private fun submitAccount(binding: FragmentCreateAccountBinding) {
        val firstName = getTrimmedText(binding.firstNameInput)
        val lastName = getTrimmedText(binding.lastNameInput)
        val phoneNumber = getTrimmedText(binding.phoneNumberInput)
        val email = getTrimmedText(binding.emailInput)
        // The password is trimmed before sending. For example, " abc1 " is sent as "abc1", the
        // same trimmed value that is validated on focus change.
        val password = getTrimmedText(binding.passwordInput)

        viewModel.createAccount(firstName, lastName, phoneNumber, email, password)
    }

    /**
     * Attaches text watchers and focus listeners to input fields.
     *
     * Logic:
     * - When text changes: update submit button.
     * - When password/email focus changes: trim input; on losing focus show an error if invalid,
     *   on gaining focus clear the error.
     */
    private fun bindTextWatchers(binding: FragmentCreateAccountBinding) {
        // A single watcher is shared by three fields. Any edit re-evaluates the whole form.
        val listener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateSubmitButton()
            }
        }

        binding.phoneNumberInput.addTextChangedListener(listener)
        binding.emailInput.addTextChangedListener(listener)
        binding.passwordInput.addTextChangedListener(listener)

        // setText here also fires the shared text watcher, which refreshes the button state.
        binding.passwordInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            binding.passwordInput.setText(getTrimmedText(binding.passwordInput))
            if (!hasFocus && !isPasswordValid()) {
                binding.password.error = binding.password.context.getString(
                    R.string.account_create_error_password_not_correct
                )
            } else {
                // This runs both when the field gains focus and when it loses focus holding a
                // valid password, so a stale error is removed.
                binding.password.isErrorEnabled = false
            }
        }

        binding.emailInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            binding.emailInput.setText(getTrimmedText(binding.emailInput))
            // Unlike the password field, a valid email on blur keeps any earlier error. The error
            // is only cleared when the field gains focus.
            if (!hasFocus) {
                if (!isEmailValid()) {
                    binding.email.error = binding.email.context.getString(
                        R.string.account_create_error_email_not_valid
                    )
                }
            } else {
                binding.email.isErrorEnabled = false
            }
        }
    }

    /**
     * Updates enabled state of the submit button based on current form validity.
     *
     * Safe guard: only updates if binding is present.
     */
    private fun updateSubmitButton() {
        binding?.createAccountButton?.let {
            // The button is enabled only when all four checks pass. First and last name are not
            // required.
            it.isEnabled = binding?.conditionsAccepted?.isChecked == true &&
                    isEmailValid() && isPasswordValid() && isPhoneFilled()
        }
    }

    /**
     * Retrieves the saved, normalized phone number from the product vendor.
     */
    private fun getSavedPhoneNumber(): String {
        // This returns an empty string when no number is saved, so callers test emptiness rather
        // than null.
        return AppContainer.productVendor.getCurrentPurchase()?.normalizedNumber ?: ""
    }

    /**
     * Returns the trimmed text of an input, or an empty string.
     */
    private fun getTrimmedText(input: TextInputEditText): String =
        input.text?.toString()?.trim() ?: ""
}

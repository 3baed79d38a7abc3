/*
 * Collects an email address, checks its format, stores it and the chosen contact method on an
 * activity-scoped AccountViewModel, and asks that model to request a password reset. The model's
 * resetPasswordResult LiveData then drives the progress indicator, a toast, navigation to the
 * SMS-code or email-confirmed screen, or an inline error on the email field. setupViews must run
 * before the observer or a send, because it creates the progress controller both of them use. If a
 * user is already logged in when the view is created, the fragment pops back to the parent
 * destination given in its arguments and wires nothing up.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentResetPasswordBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.hideKeyboardFromFragment

@StabilityInferred(parameters = 0)
class ResetPasswordFragment : WashingtonBaseFragment() {
    companion object {
		val kotlinClassSimpleName: String = ResetPasswordFragment::class.java.getSimpleName()
    }

    private var progressController : NetworkProgressController? = null;
    /**
     * The view model comes from the activity's store, so linkUsername and resetMethod are shared
     * with other fragments in the same activity and outlive this fragment.
     */
    private val viewModelLazy: Lazy<AccountViewModel> = createViewModelLazy(
        viewModelClass = AccountViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras })
    private fun getViewModel() = viewModelLazy.value

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    private fun observeViewModel() {
        // The observer is bound to the view lifecycle. On each result it first updates progress,
        // then branches on success, error, or any other state.
        getViewModel().resetPasswordResult.observe(viewLifecycleOwner, Observer { uIResult ->
            val resetPasswordFragment = binding
            if (resetPasswordFragment != null) {
                val progressController = this.progressController
                // The progress controller stays null until setupViews has run.
                if (progressController != null) {
                    progressController.handleResult(uIResult, promoteShowDelay = true)
                }
                // The toast reflects the checkbox state when the result arrives. Navigation uses
                // the resetMethod stored at send time.
                if (uIResult.isSuccess()) {
                    if (resetPasswordFragment.emailInput.getText() != null)
                        if (resetPasswordFragment.sendSmsCheckbox.isChecked()) {
                            if (!this.isDetached) {
                                showToast(
                                    R.string.category_my_account,
                                    R.string.action_forgot_password,
                                    R.string.label_send_by_sms
                                )
                            }
                        } else if (!this.isDetached) {
                            showToast(
                                R.string.category_my_account,
                                R.string.action_forgot_password,
                                R.string.label_send_by_mail
                            )
                        }
                    // A null resetMethod means no request was sent from here, so nothing is
                    // navigated to. Both destinations receive the parent argument passed to this
                    // fragment.
                    val n = when (getViewModel().resetMethod) {
                        ContactMethod.SMS -> PasswordResetDirections.toResetPasswordEnterSmsCode(
                            ResetPasswordFragmentArgs.fromBundle(requireArguments()).parent
                        )
                        ContactMethod.EMAIL -> PasswordResetDirections.toPasswordResetEmailConfirmed(
                            ResetPasswordFragmentArgs.fromBundle(requireArguments()).parent
                        )
                        null -> null
                    }
                    if (n != null) {
                        navigateSafely(n)
                    }
                } else if (uIResult.isError()) {
                    val textInputLayout = resetPasswordFragment.emailContainer
                    // Takes the body of the first message, or null when there are none. A null
                    // value clears the error text.
                    val error = uIResult.uiState.messages.firstOrNull()?.bodyText
                    textInputLayout?.error = error
                } else {
                    // For states that are neither success nor error, such as loading, the inline
                    // error is hidden.
                    resetPasswordFragment.emailContainer.isErrorEnabled = false
                }
            }
        })
    }

    private fun setupEmailField() {
        if (binding != null)
            binding!!.emailInput.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable) {}

                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

                    // Any edit to the field hides a previous inline error.
                    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                      val resetPasswordFragment = binding
                        resetPasswordFragment?.emailContainer?.isErrorEnabled = false
                    }
                })
                // Setting the text fires the watcher above, which hides any stale error.
                setText(getViewModel().username)
            }
    }

    private fun sendResetRequest() {
        hideKeyboardFromFragment()
      val resetPasswordFragment = binding
        val text = resetPasswordFragment?.emailInput?.getText().toString().trim()
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            getViewModel().linkUsername = text
            // SMS is chosen only when the checkbox is checked; otherwise the method is email.
            getViewModel().resetMethod = if (resetPasswordFragment != null && resetPasswordFragment.sendSmsCheckbox.isChecked()) ContactMethod.SMS else ContactMethod.EMAIL
            // The retry callback runs the whole send again, so the current field text is checked
            // again before the next request.
            progressController?.startLoadingWith(object : NoOpErrorCallbacks() {
                override fun onConfirm() {
                    sendResetRequest()
                }
            }, true)
            // The outcome arrives asynchronously through resetPasswordResult, which is handled in
            // observeViewModel.
            getViewModel().requestPasswordReset()
            return
        }
        val textInputLayout = resetPasswordFragment?.emailContainer
        textInputLayout?.error = getString(R.string.account_error_inline_email_formatting)
    }

    private fun setupViews() {
      val resetPasswordFragment = binding
        if (resetPasswordFragment != null) {
            resetPasswordFragment.nimToolbar.toolbar.setTitle(getString(R.string.account_main_title))
            this.progressController = NetworkProgressController(resetPasswordFragment.progressIndicator)
            // The button label follows the checkbox: checked shows the SMS label, unchecked shows
            // the email label.
            resetPasswordFragment.sendSmsCheckbox.setOnCheckedChangeListener { compoundButton, z ->
                resetPasswordFragment.sendButton.setText(if (z) R.string.account_send_sms_button else R.string.account_send_email_button)
            }
            resetPasswordFragment.sendButton.setOnClickListener { sendResetRequest() }
            setupToolbarNavigation(resetPasswordFragment.nimToolbar.toolbar, false)
        }
    }

    private var binding : FragmentResetPasswordBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentResetPasswordBinding.inflate(inflater, container, false)
        // Already logged in: leave the reset flow
        if (LogoutManager.isLoggedIn()) {
            // Returns the inflated root without listeners, prefill or observer.
            popBackStackToSafely(ResetPasswordFragmentArgs.fromBundle(requireArguments()).parent, false)
            return binding!!.root
        }
        // This order lets setupViews create the progress controller before the email prefill and
        // the observer.
        setupViews()
        setupEmailField()
        observeViewModel()
        return binding!!.root
    }

    override fun onDestroy() {
        // The binding is kept until the fragment itself is destroyed, so callbacks check it for
        // null.
        binding = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (binding != null)
            // Unchecks the box on every resume, so email is the default. Through the listener,
            // this also resets the button label.
            binding!!.sendSmsCheckbox.isChecked = false
    }

    override fun onStart() {
        super.onStart()
        // Shows the forgot-password screen message each time the fragment starts.
        showFragmentMessage(R.string.screen_myaccount_forgot_password)
    }
}

/*
 * Drives the password-reset step where the user types a code received by SMS. It shares
 * AccountViewModel with its activity: a complete code is stored as resetToken,
 * requestSmsPasswordReset is called, and the observed smsResetResult either moves on to the
 * new-password screen or shows an inline error. The "parent" argument travels through each
 * navigation and marks where up navigation returns. A user who is already logged in is sent
 * straight back to parent, and no views are wired.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentResetPasswordEnterSmsCodeBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.hideKeyboardFromFragment

class ResetPasswordEnterSmsCodeFragment : WashingtonBaseFragment() {

    /**
     * Activity-scoped, so resetToken and smsResetResult are the same instances the other screens
     * in this activity see.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    private var binding: FragmentResetPasswordEnterSmsCodeBinding? = null

    private var loader: NetworkProgressController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentResetPasswordEnterSmsCodeBinding.inflate(inflater, container, false)

        // The early return skips setupViews and observeViewModel, so the returned view has no
        // listeners, loader or observer.
        if(LogoutManager.isLoggedIn()) {
            popBackStackToSafely(ResetPasswordEnterSmsCodeFragmentArgs.fromBundle(requireArguments()).parent, false)
            return binding!!.root
        }

        setupViews()
        observeViewModel()

        return binding!!.root
    }

    override fun onStart() {
        super.onStart()

        binding?.codeInput?.showKeyboard()

        showFragmentMessage(R.string.screen_myaccount_verification_code)
    }

    private fun observeViewModel() {
        viewModel.smsResetResult.observe(viewLifecycleOwner) { result ->

            loader?.handleResult(result, dismissDelay = true)

            if (result.isSuccess()) {
                // Forwards the same parent id so the next screen can pop back to where this flow
                // began.
                val action = ResetPasswordEnterSmsCodeFragmentDirections.actionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment()
                    .setParent(ResetPasswordEnterSmsCodeFragmentArgs.fromBundle(requireArguments()).parent)
                navigateSafely(action)

            } else {
                binding?.codeInput?.hideKeyboard()

                // A failure that is not inline only hides the keyboard here and shows no error
                // text.
                if (result.isInline()) {
                    binding?.codeInput?.showError()
                    binding?.errorText?.run {
                        ViewUtils.show(this)
                        // Shows the first message's body; if there are no messages, the text
                        // becomes null.
                        text = result.uiState.messages.firstOrNull()?.bodyText
                    }
                }
            }
        }
    }

    private fun setupViews() {
        binding?.run {

            nimToolbar.toolbar.title = getString(R.string.account_main_title)
            setupToolbarNavigation(nimToolbar.toolbar, true)
            nimToolbar.toolbar.setNavigationOnClickListener { _ ->
                onNavigateUpClick()
            }

            loader = NetworkProgressController(progressIndicator)

            noCodeButton.setOnClickListener { _ ->
                onNoCodeClick()
            }

            noCodeInfoBox.informationText.text = getString(R.string.account_forgotten_did_not_receive_code)

            // Each edit clears any shown error. For example, "12345" only hides the error, while
            // the sixth digit in "123456" starts verification.
            codeInput.setListener { enteredCode ->
                binding?.errorText?.let { ViewUtils.hide(it) }

                // Verify automatically once the full six-digit code is entered
                if (enteredCode.length == 6) {
                    verifyCode(enteredCode)
                }
            }
        }
    }

    private fun onNavigateUpClick() {
        popBackStackToSafely(ResetPasswordEnterSmsCodeFragmentArgs.fromBundle(requireArguments()).parent, false)
    }

    private fun onNoCodeClick() {
        showToast(R.string.category_my_account, R.string.action_forgot_password, R.string.label_no_code_received)
        // Goes back to resetPasswordFragment rather than parent, so the user returns to the step
        // before this code screen.
        popBackStackToSafely(R.id.resetPasswordFragment, false)
    }

    private fun verifyCode(code: String) {
        hideKeyboardFromFragment()

        // Set before either request, so the first call and any retry both use the entered code.
        viewModel.resetToken = code

        // onConfirm sends the same request again with the stored token.
        loader?.startLoadingWith(object : NoOpErrorCallbacks() {
            override fun onConfirm() {
                viewModel.requestSmsPasswordReset()
            }
        }, true)

        // The result arrives through the smsResetResult observer, not as a return value.
        viewModel.requestSmsPasswordReset()
    }
}

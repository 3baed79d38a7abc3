/*
 * First step of account deletion: the user must retype the stored account username before
 * continuing. A text watcher compares each edit with the username from the app's stored payment
 * info. It enables the continue button only on an exact match and flags input that can no longer
 * become a match. The button then navigates to the confirmation screen, carrying the parent
 * argument forward.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.washington.databinding.FragmentDeleteAccountBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer

@StabilityInferred(parameters = 1)
class DeleteAccountFragment : WashingtonBaseFragment() {

    /**
     * Holds the binding so it can update the button and the field; it reads the username again on
     * every change instead of caching it.
     */
    class EmailTextWatcher(
        private val binding: FragmentDeleteAccountBinding
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val accountModel = AppContainer.appDataStorageProvider.getPaymentInfo()
            // With no stored payment info or no username the method returns early, leaving the
            // button and the error in their previous state.
            val email = accountModel?.accountInformation?.username ?: return
            val input = s?.toString() ?: ""
            val continueButton = binding.deleteAccountContinueButton
            continueButton.isEnabled = (input == email)
            // The error appears only once the input stops being a prefix of the username: typing
            // a@ shows no error but a# does; an empty field is a prefix, so it clears the error.
            binding.confirmEmailDeleteAccountEditText.error = when {
                !email.startsWith(input) -> binding.confirmEmailDeleteAccountEditText.context.getString(se.ostgotatrafiken.washington.R.string.delete_account_email_dont_match)
                else -> null
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    companion object {
        private fun onConfirmClick(fragment: DeleteAccountFragment, view: View) {
            // Forwards the parent argument this screen received to the confirm step, which later
            // passes it on to the splash screen.
            val args = DeleteAccountFragmentArgs.fromBundle(fragment.requireArguments())
            fragment.navigateSafely(DeleteAccountFragmentDirections.actionToConfirmDeleteAccount(args.parent))
        }
    }

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
        binding.confirmEmailDeleteAccountEditText.addTextChangedListener(DeleteAccountFragment.EmailTextWatcher(binding))
        binding.deleteAccountContinueButton.setOnClickListener {
            onConfirmClick(this, it)
        }
        binding.nimToolbar.toolbar.title = getString(se.ostgotatrafiken.washington.R.string.delete_account_titlebar)
        // Same back behaviour as the confirm step: pop to the main account screen and keep it on
        // the stack.
        setupToolbarNavigation(binding.nimToolbar.toolbar, true) {
            this@DeleteAccountFragment.popBackStackToSafely(
                se.ostgotatrafiken.washington.R.id.mainAccountFragment,
                false
            )
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the screen message is shown again whenever the user returns to
        // this fragment.
        showFragmentMessage(se.ostgotatrafiken.washington.R.string.screen_myaccount_delete_account)
    }
}

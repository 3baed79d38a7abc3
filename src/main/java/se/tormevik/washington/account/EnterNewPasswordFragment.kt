/*
 * Lets the user type a new account password and submit it through the AccountViewModel shared with
 * the activity. Each edit enables the send button only while the view model accepts the text, and
 * a valid submit calls changePassword and hides the keyboard. Two observers tied to the view
 * lifecycle react to the outcome. The uiState observer starts or cancels the progress controller,
 * and that controller's confirm callback submits again. The passwordChangeResult observer puts
 * inline errors on the field, passes other failures to the progress controller, and on success
 * navigates to the account login.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.LoadingData
import se.tormevik.washington.databinding.FragmentEnterNewPasswordBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.hideKeyboardFromFragment

class EnterNewPasswordFragment : WashingtonBaseFragment() {
    companion object {
        val TAG: String = EnterNewPasswordFragment::class.java.simpleName
    }

    private var binding: FragmentEnterNewPasswordBinding? = null

    /**
     * Scoped to the activity, so the view model, its passwordDescription and its results are
     * shared with other fragments hosted by the same activity.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    private var progressController: NetworkProgressController? = null

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentEnterNewPasswordBinding.inflate(inflater, container, false).apply {
            passwordInput.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(password: Editable) {
                    sendButton.isEnabled = viewModel.isValidPassword(password.toString())
                }
            })

            sendButton.setOnClickListener { onSubmitClick() }
            // The layout's description text is replaced only when the view model has one, and a
            // null leaves the layout's own text.
            viewModel.passwordDescription?.let { passwordDescription.setText(it) }

            progressController = NetworkProgressController(
                progressIndicator = progressIndicator,
                loadingText = getString(R.string.account_forgotten_saving_password_progress)
            )

            nimToolbar.toolbar.setTitle(getString(R.string.account_main_title))
            setupToolbarNavigation(nimToolbar.toolbar, true)
        }
        observeViewModel()

        return binding!!.root
    }

    private fun observeViewModel() {
        viewModel.passwordChangeResult.observe(viewLifecycleOwner, { result ->
            if (!result.isSuccess() && result.isInline()){
                // Shows the body text of the first message, or null when there are no messages,
                // since firstOrNull yields null on an empty list.
                binding?.passwordLayout?.error = result.uiState.messages.firstOrNull()?.bodyText
            }
            else if (!result.isSuccess())
                progressController?.handleResult(result)
            else if (result.isSuccess()) {
                // The parent argument this screen received is forwarded unchanged to the login
                // destination.
                val args = EnterNewPasswordFragmentArgs.fromBundle(requireArguments())
                navigateSafely(EnterNewPasswordFragmentDirections
                    .actionToMyAccountLogin(args.parent))
            }
        })
        viewModel.uiState.observe(viewLifecycleOwner, { loadingData: LoadingData ->
            if (loadingData.isShow) {
                // Confirming from the progress UI reruns the submit with whatever text is in the
                // field at that moment.
                progressController?.startLoadingWith(object: NoOpErrorCallbacks() {
                    override fun onConfirm() {
                        onSubmitClick()
                    }
                }, true)
            } else {
                progressController?.cancel()
            }
        })
    }

    override fun onDestroyView() {
        // Cleared before super because the fragment can outlive its view, and keeping these
        // references would hold on to the destroyed layout.
        binding = null
        progressController = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_myaccount_new_password)
    }

    private fun onSubmitClick() {
        val newPassword = binding?.passwordInput?.text.toString()
        // Checked again here because the confirm callback can call this without the send button
        // ever having been enabled.
        if (viewModel.isValidPassword(newPassword)){
            viewModel.changePassword(newPassword)
            hideKeyboardFromFragment()
        }
    }
}

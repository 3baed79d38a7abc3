/*
 * Runs the account login screen: it checks the typed email and password, stores them in the
 * activity-scoped AccountViewModel and starts the login there. It observes the view model's
 * loginSessionResult and uiState LiveData. Each result goes to one of four places: success
 * navigation, a confirm dialog the server asks for, a dialog for the TicketMoveLimitReached error,
 * or failure display. The confirm dialog's answer comes back under the "confirm final transfer"
 * key and can restart the login. The binding and loading overlay exist only between onCreateView
 * and onDestroyView, so every use of them goes through null-safe calls.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.account.model.LoginResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.LoadingData
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.databinding.LoginBinding
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogConfirm
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.navigateWhenAvailable
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.view.showKeyboard
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.hideKeyboardFromFragment
import se.tormevik.washington.view.model.ErrorViewModel

class MyAccountLoginFragment : WashingtonBaseFragment() {

    /**
     * Scoped to the activity, so this instance and the credentials it holds outlive this
     * fragment's view and are shared with any other fragment that asks the same activity for
     * AccountViewModel; the first access must come after the fragment is attached, because
     * requireActivity throws before that.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }

    private var loadingOverlay: NetworkProgressController? = null
    /**
     * Kept in a field so it can be detached while text or focus is changed in code and then
     * attached again.
     */
    private var textWatcher: TextWatcher? = null
    private var binding: LoginBinding? = null

    /**
     * Undoes the loading state (email container shown again, overlay cancelled, buttons enabled)
     * before leaving for the main account screen; the parent value from this fragment's navigation
     * arguments is passed on to that destination.
     */
    private fun onLoginSuccess(accountResponse: LoginResult) {
        viewModel.onLoginSuccess(accountResponse)
        showToast(R.string.category_my_account, R.string.action_change_device, R.string.label_ok)
        binding?.emailContainer?.setVisible()
        loadingOverlay?.cancel()
        setButtonsEnabled(true)
        val parentArgs = MyAccountLoginFragmentArgs.fromBundle(requireArguments())
        val parent = parentArgs.parent
        runWhenDestinationOrPopFragment(parent) { navController ->
            navController.navigate(GlobalNavDirections.actionToMainAccount(parent))
        }
    }

    /**
     * Both branches re-enable the buttons and refocus the password field. Only the
     * non-NO_DISPLAY_HINT branch cancels the overlay, restores the email container and clears the
     * stored credentials.
     */
    private fun onLoginFailure(errorViewModel: ErrorViewModel) {
        setButtonsEnabled(true)
        when (errorViewModel.hint) {
            ErrorViewModel.DisplayHint.NO_DISPLAY_HINT -> {
                // The same dialog id is used for both dialog calls here.
                showProgressDialog(
                    "login progress dialog id",
                    title = errorViewModel.firstMessageTitle,
                    message = errorViewModel.firstMessageDetails,
                    secondaryButtonText = AccountViewModel::class.java.name
                )
                ProgressDialogFragment.show(requireActivity(), "login progress dialog id", ProgressDialogData(errorViewModel = errorViewModel))
            }

            else -> {
                loadingOverlay?.cancel()
                binding?.emailContainer?.setVisible()
                viewModel.clearCredentials()
                // A null title becomes an empty string, but the error view is still made visible.
                showErrorText(errorViewModel.firstMessageTitle ?: "")
            }
        }

        refocusPasswordField()
    }

    private fun handleLoginResponse(response: DataResult<LoginResult>) {
        // After clearCredentials, or before any submit, results are ignored. This also covers a
        // LiveData value delivered again to a new observer when the view is recreated.
        if (viewModel.username.isNullOrEmpty() || viewModel.password.isNullOrEmpty()) {
            return
        }
        response.handleData(
            errorCallback = { error, _ ->
                when (error.errorCode) {
                    "TicketMoveLimitReached" -> {
                        setButtonsEnabled(true)
                        val parentArgs = MyAccountLoginFragmentArgs.fromBundle(requireArguments())
                        val parent = parentArgs.parent
                        AppContainer.run {
                            navigateWhenAvailable(parent, dialogDirections(error.firstMessageDetails ?: "", error.firstMessageTitle))
                        }
                    }
                    else -> onLoginFailure(error)
                }
            },
            dataCallback = { dataModel ->
                val confirmRequest = dataModel.confirmDialogRequest
                if (confirmRequest == null) {
                    onLoginSuccess(dataModel)
                } else {
                    setButtonsEnabled(true)
                    launchConfirmDialog(confirmRequest)
                }
            }
        )
    }

    private fun handleLoadingState(loadingData: LoadingData) {
        if (viewModel.username.isNullOrEmpty() || viewModel.password.isNullOrEmpty()) return

        // While loading, the email container is hidden; it is shown again when loading ends or on
        // success or failure.
        if (loadingData.isShow){
            binding?.emailContainer?.setVisible(false)
            loadingOverlay?.startLoading(object : NoOpErrorCallbacks() {
                override fun onConfirm() {
                    // The overlay's confirm action retries through the view model directly, so the
                    // buttons are not disabled again on this path.
                    viewModel.startLogin()
                }
            })
        } else {
            binding?.emailContainer?.setVisible()
            loadingOverlay?.cancel()
        }
    }

    /**
     * Shows the confirmation dialog that the server asked for.
     */
    private fun launchConfirmDialog(confirmMessage: LoginResult.ConfirmDialogRequest) {
        // Tied to the view's lifecycle, so the navigation is dropped if the view is destroyed
        // before it runs; the request key "confirm final transfer" must match the one given to
        // listenForDialogConfirm in observeViewModel.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val directions = GlobalNavDirections.actionToConfirmDialog(
                    confirmMessage.headerText,
                    confirmMessage.description,
                    getString(R.string.account_confirm_dialog_log_in),
                    R.string.dialog_abort,
                    "confirm final transfer",
                    null,
                    0
            )
            navigateToDestination(R.id.myAccountLoginFragment, directions)
        }
    }

    /**
     * Both buttons are turned off while a login runs, which also blocks the keyboard submit path
     * because it checks loginButton.isEnabled.
     */
    private fun setButtonsEnabled(enable: Boolean) {
        binding?.run {
            loginButton.isEnabled = enable
            forgotPasswordButton.isEnabled = enable
        }
    }

    private fun submitLogin() {
        hideKeyboardFromFragment()
        val email = binding?.emailInput?.text?.toString()?.trim().orEmpty()
        val password = binding?.passwordInput?.text?.toString()?.trim().orEmpty()

        // Both fields must be non-empty after trimming and the email must match
        // Patterns.EMAIL_ADDRESS. An address that is empty or fails the pattern sets the inline
        // email error here.
        if (email.isNotEmpty() && password.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            viewModel.username = email
            viewModel.password = password
            startLogin()
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding?.email?.run {
                    requestFocus()
                    error = context.getString(R.string.account_error_inline_email_formatting)
                }
            }
            if (password.isEmpty()) {
                if (email.isNotEmpty()) binding?.password?.requestFocus()
                binding?.password?.run {
                    error = context.getString(R.string.account_error_inline_password_missing)
                }
            }
        }
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
     * and added again by the next onCreateView.
     */
    private fun observeViewModel() {
        viewModel.loginSessionResult.observe(viewLifecycleOwner) { response ->
            handleLoginResponse(response)
        }
        viewModel.uiState.observe(viewLifecycleOwner) { loadingData ->
            handleLoadingState(loadingData)
        }
        listenForDialogConfirm("confirm final transfer", viewLifecycleOwner) { proceed ->
            if (proceed) {
                showToast(R.string.category_my_account, R.string.action_change_device, R.string.label_accept)
                // On accept, the in-progress flag is set before the login is started again, and
                // startLogin disables the buttons; on decline, the flag is cleared and no request
                // is made.
                viewModel.loginInProgress = true
                startLogin()
            } else {
                showToast(R.string.category_my_account, R.string.action_change_device, R.string.label_decline)
                viewModel.loginInProgress = false
            }
        }
    }

    /**
     * The text watcher hides this text again on the next edit in either field.
     */
    private fun showErrorText(error: String) {
        binding?.run {
            errorText.setVisible()
            errorText.text = error
        }
    }

    /**
     * Shows the keyboard for the password field without triggering the text watcher.
     */
    private fun refocusPasswordField() {
        // Reattaching afterwards means later typing clears errors again.
        binding?.run {
            passwordInput.removeTextChangedListener(textWatcher)
            passwordInput.showKeyboard()
            passwordInput.addTextChangedListener(textWatcher)
        }
    }

    /**
     * The buttons are disabled before the request starts, so a double tap cannot submit twice.
     */
    private fun startLogin() {
        setButtonsEnabled(false)
        viewModel.startLogin()
    }

    override fun shouldTrackScreen() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class's return value is ignored; this method returns the root of the binding it
        // inflates.
        super.onCreateView(inflater, container, savedInstanceState)
        LoginBinding.inflate(inflater, container, false).apply {
            nimToolbar.toolbar.setTitle(getString(R.string.account_login_title))
            // Any edit hides the shared error text, but only the field that has focus loses its
            // inline error.
            textWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    errorText.setVisible(false)
                    if (emailInput.hasFocus()) {
                        email.isErrorEnabled = false
                    }
                    if (passwordInput.hasFocus()) {
                        password.isErrorEnabled = false
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // noop
                }

                override fun afterTextChanged(s: Editable) {
                    //noop
                }
            }

            // Runs on both focus gain and loss. The trimmed text is written back with the watcher
            // detached, so trimming alone does not clear errors.
            emailInput.setOnFocusChangeListener { _, hasFocus ->
                //clear away empty space
                val inputText = emailInput.text?.toString()?.trim() ?: ""
                emailInput.removeTextChangedListener(textWatcher)
                emailInput.setText(inputText)
                emailInput.addTextChangedListener(textWatcher)

                // On losing focus, an empty field also fails the pattern and shows the formatting
                // error; gaining focus always clears it.
                if (!hasFocus && !Patterns.EMAIL_ADDRESS.matcher(inputText).matches()) {
                    email.run {
                        error = context.getString(R.string.account_error_inline_email_formatting)
                    }
                } else {
                    email.isErrorEnabled = false
                }
            }

            passwordInput.setOnFocusChangeListener { _, hasFocus ->
                val inputText = passwordInput.text?.toString()?.trim() ?: ""
                passwordInput.removeTextChangedListener(textWatcher)
                passwordInput.setText(inputText)
                passwordInput.addTextChangedListener(textWatcher)

                if (!hasFocus) {
                    // The missing-password error appears only when an email has been typed, the
                    // same rule that submitLogin uses for moving focus.
                    if (inputText.isEmpty() && emailInput.text.toString().isNotEmpty()) {
                        password.run {
                            error = context.getString(R.string.account_error_inline_password_missing)
                        }
                    } else {
                        password.isErrorEnabled = false
                    }
                } else {
                    password.isErrorEnabled = false
                }
            }

            // Covers both a hardware Enter key and the IME Done action. If the login button is
            // disabled, it returns false, so the event is not consumed.
            passwordInput.setOnEditorActionListener() { _, actionId, event ->
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (loginButton.isEnabled) {
                        submitLogin()
                        return@setOnEditorActionListener true
                    }
                }
                false
            }

            loginButton.setOnClickListener {
                submitLogin()
            }

            forgotPasswordButton.setOnClickListener {
                // Stored untrimmed, unlike the value submitLogin stores.
                viewModel.username = emailInput.text?.toString() ?: ""
                navigateToDestination(R.id.myAccountLoginFragment, AccountNavigationActions.actionMyAccountLoginToResetPassword(
                        MyAccountLoginFragmentArgs.fromBundle(requireArguments()).parent))
            }

            // One watcher instance serves both fields, which is why it decides what to clear by
            // checking focus.
            passwordInput.addTextChangedListener(textWatcher)
            emailInput.addTextChangedListener(textWatcher)

            setupToolbarNavigation(nimToolbar.toolbar, true)

            // Wraps the layout's progress indicator; handleLoadingState, onLoginSuccess and
            // onLoginFailure start and cancel it.
            loadingOverlay = NetworkProgressController(progressIndicator)

            observeViewModel()
            // Set last, so null-safe calls made before this point during setup do nothing.
            binding = this
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // Both references are dropped before the base class runs; the overlay is not cancelled
        // here.
        binding = null
        loadingOverlay = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Runs each time the fragment starts, not only on its first creation.
        showFragmentMessage(R.string.screen_myaccount_login)
    }
}

/*
 * Shows a start screen that either offers log-in and create-account buttons at once or hides them
 * while the activity-scoped AccountViewModel checks a saved login token. The observers set up in
 * observeViewModel drive the rest: uiState starts the matching progress controller,
 * verifyTokenResult moves on to the main account page or shows the buttons or a logout menu entry,
 * and verifyEmailResult handles e-mail confirmation links with toasts. Logout goes through a
 * confirmation dialog whose result key, "CONFIRM_LOGOUT", must match the one given to
 * showDialogFromResIds. The binding lives only from onCreateView to onDestroyView, and the
 * observers are tied to viewLifecycleOwner.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.washington.AnalyticsTracker2
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.LoadingData
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.databinding.MyAccountSplashBinding
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showDialogFromResIds
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateSafelyToDestination
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.utilities.net.RequestStatus

/**
 * A splash screen with buttons to either log in to an existing account or create a new one.
 * Handles navigation to authentication flows and account setup.
 */
class MyAccountSplashFragment : WashingtonBaseFragment() {

    /**
     * Set in onCreateView and set back to null in onDestroyView, so the view tree is not held
     * after the view is gone.
     */
    private var _binding: MyAccountSplashBinding? = null
    private val viewModel by activityViewModels<AccountViewModel>()

    /**
     * Throws if used outside the view's lifetime, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Both controllers drive the same progressIndicator, but each request gets its own controller,
     * so each result only ends the loading that its own request started.
     */
    private lateinit var verifyTokenProgressHandler: NetworkProgressController
    private lateinit var verifyEmailProgressHandler: NetworkProgressController

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = MyAccountSplashBinding.inflate(inflater, container, false)

        // Initialize progress handlers
        verifyTokenProgressHandler = NetworkProgressController(binding.progressIndicator)
        // Controllers are rebuilt with each new view because they wrap a view from the current
        // binding.
        verifyEmailProgressHandler = NetworkProgressController(binding.progressIndicator)
        setupToolbarNavigation(binding.nimToolbar.toolbar, false)
        binding.nimToolbar.toolbar.title = getString(R.string.settings_account_title)
        setupClickListeners()
        // Observers are registered before showLoggedInContent calls verifyToken, so the result of
        // that call is seen by this view.
        observeViewModel()

        // If no saved login, show content immediately
        if (!viewModel.hasSavedLogin) {
            showContentViews()
        } else {
            showLoggedInContent()
        }

        return binding.root
    }


    private fun observeViewModel() {

        viewModel.uiState.observe(viewLifecycleOwner) { loadingData ->
                handleLoadingState(loadingData)
        }

        viewModel.verifyTokenResult.observe(viewLifecycleOwner) { result ->
                verifyTokenProgressHandler.handleResult(result)

                // LiveData replays its latest value to a newly created view, so an old success can
                // arrive here again. The hasSavedLogin check below keeps such a replay from
                // navigating away after a logout.
                if (result.isSuccess()) {
                    // A late answer for a login logged out since (the start that asked had gone on to the
                    // account page) is not replayed: the start stays for a new log in.
                    if (!viewModel.hasSavedLogin) return@observe
                    // Cleared before navigating, so the view model no longer counts a login as
                    // under way once the account page is reached.
                    viewModel.loginInProgress = false

                    // The parent argument is passed on unchanged, so the main account page gets
                    // the same return destination this screen was given.
                    val navArgs = MyAccountSplashFragmentArgs.fromBundle(requireArguments())
                    val action = MyAccountSplashFragmentDirections.actionToMainAccount(
                        navArgs.parent
                    )
                    // Only from this screen: a confirmed e-mail link may have navigated on already.
                    navigateSafelyToDestination(R.id.myAccountSplashFragment, action)
                }
                else {
                    // A logged-out status means the user can simply log in again, so the buttons
                    // reappear. Any other failure leaves them hidden and only offers logout as a
                    // way out.
                    if (result.status == RequestStatus.USER_LOGGED_OUT) {
                        ViewUtils.show(binding.contentViews)
                    }
                    else {
                        addLogoutMenuItem()
                    }
                }
        }

        viewModel.verifyEmailResult.observe(viewLifecycleOwner) { result ->
            handleVerifyEmailResult(result)
        }

        // Add listener for exit dialog result
        listenForDialogResult("CONFIRM_LOGOUT", viewLifecycleOwner) { _ ->
            AppContainer.getInfoProvider().trackEventWithValue(R.string.category_my_account, R.string.action_logout, R.string.label_accept)

            // If the fragment is detached, context is null and the whole logout, including
            // clearing credentials, is skipped.
            context?.let { context ->
                LogoutManager.performLogout(context)
                // The activity is the owner here, so this is the same AccountViewModel instance as
                // viewModel above.
                ViewModelProvider(requireActivity())[AccountViewModel::class.java].clearCredentials()
                binding.progressIndicator.hide() // Hide any loading indicators
                showContentViews()
                AppUtils.emptyStub(context, "[Debug] Du har blivit utloggad, synkar om...")
            }
        }
    }

    /**
     * Only shown states that carry an id are acted on. The ids are matched as exact strings, so an
     * unknown id or a hide state does nothing here; the hiding happens in each controller's
     * handleResult.
     */
    private fun handleLoadingState(loadingData: LoadingData) {
        if (loadingData.isShow && loadingData.id != null) {
            when (loadingData.id) {
                "Validate token progress id" -> {
                    verifyTokenProgressHandler.startLoadingWith(
                        /* errorCallbacks = */ object : NoOpErrorCallbacks() {
                            // The confirm action of the error handling retries the token check.
                            override fun onConfirm() = viewModel.verifyToken()
                        },
                        /* interceptFailure = */ true)
                }
                "Verify email progress id" -> {
                    verifyEmailProgressHandler.startLoadingWith(
                        /* errorCallbacks = */ object : NoOpErrorCallbacks() {
                            override fun onConfirm() = viewModel.verifyToken()
                        },
                        /* interceptFailure = */ true)
                }
            }
        }
    }

    /**
     * Called for each verifyEmailResult value. The progress controller is always updated first,
     * whatever the outcome.
     */
    private fun handleVerifyEmailResult(result: DataResult<*>) {
        verifyEmailProgressHandler.handleResult(result)

        if (result.isSuccess()) {
            // If we're still in the same fragment, navigate using Safe Args
            runOnFragmentDestination(R.id.myAccountSplashFragment) {
                val navArgs = MyAccountSplashFragmentArgs.fromBundle(requireArguments())
                val action = MyAccountSplashFragmentDirections.actionToMainAccount(
                    navArgs.parent
                )
                it.navigate(action)
            }

            // The toast is shown on success even when the navigation above was skipped.
            showToast(
                R.string.category_my_account,
                R.string.action_account_activation,
                R.string.label_account_activation_success
            )
        }
        else {
            // Two known error codes each get their own toast; any other error code falls through
            // to offering the logout menu entry.
            result.uiState.let { error ->
                if (error.errorCode == "InvalidOrExpiredConfirmationLink") {
                    showToast(R.string.category_my_account, R.string.action_account_activation, R.string.label_account_activation_fail_expired)
                }
                else if (error.errorCode == "EmailAlreadyConfirmed") {
                    showToast(R.string.category_my_account, R.string.action_account_activation, R.string.label_account_activation_fail_already_used)
                }
                else {
                    addLogoutMenuItem()
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            // In TICKET mode only the description text changes; the buttons and their actions stay
            // the same.
            if (viewModel.authState == AccountMode.TICKET) {
                descText.setText(R.string.account_splash_lend_ticket_description)
            }
            loginButton.setOnClickListener { view ->
                onLoginClick(view)
            }

            createAccountButton.setOnClickListener { view ->
                onCreateAccountClick(view)
            }

            nimToolbar.toolbar.setOnMenuItemClickListener { menuItem ->
                onMenuItemClick(menuItem)
            }
        }
    }

    /**
     * Logging in needs a registered phone number. Without one, the user goes to number
     * registration with this screen's id as the return point and LOGIN_ACCOUNT as the reason.
     */
    private fun onLoginClick(view: View) {
        if (RegistrationStatus.isPhoneNumberRegistered()) {
            val navArgs = MyAccountSplashFragmentArgs.fromBundle(requireArguments())
            val action = MyAccountSplashFragmentDirections.actionToLogin(
                navArgs.parent
            )
            navigateSafely(action)
        }
        else {
            val action = GlobalNavDirections.actionToNumberRegistration(
                R.id.myAccountSplashFragment,
                RegisterReason.LOGIN_ACCOUNT
            )
            navigateSafely(action)
        }
    }

    /**
     * Same check as onLoginClick, but it leads to account creation, or to number registration with
     * the reason CREATE_ACCOUNT.
     */
    private fun onCreateAccountClick(view: View) {
        if (RegistrationStatus.isPhoneNumberRegistered()) {
            val navArgs = MyAccountSplashFragmentArgs.fromBundle(requireArguments())
            navigateSafely(
                MyAccountSplashFragmentDirections.actionToCreateAccount(
                    navArgs.parent
                )
            )
        }
        else {
            val action = GlobalNavDirections.actionToNumberRegistration(
                R.id.myAccountSplashFragment,
                RegisterReason.CREATE_ACCOUNT
            )
            navigateSafely(action)
        }
    }

    /**
     * Returns true only for the logout item, which tells the toolbar that the click was handled.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_logout -> {
                // The dialog is only shown while this screen is current. Its result comes back
                // through the "CONFIRM_LOGOUT" listener in observeViewModel.
                runOnFragmentDestination(R.id.myAccountSplashFragment) {
                    showDialogFromResIds(
                        R.string.account_confirm_logout_dialog_header,
                        R.string.account_confirm_logout_dialog,
                        positiveActionRes = R.string.account_confirm_dialog_log_out,
                        negativeActionString = "CONFIRM_LOGOUT",
                        iconRes = R.string.cancel_button_caption,
                    )
                }
                true
            }

            else -> false
        }
    }

    private fun addLogoutMenuItem() {
        binding.nimToolbar.apply {
            // Repeated failures call this again, and the check keeps the menu from being inflated
            // twice.
            if (toolbar.menu.findItem(R.id.action_logout) == null) {
                activity?.menuInflater?.inflate(R.menu.menu_my_account, toolbar.menu)

                // Hide the delete account option
                val deleteMenuItem = toolbar.menu.findItem(R.id.action_delete_account)
                // The inflated menu also holds a delete-account entry, which this screen does not
                // offer.
                deleteMenuItem.isVisible = false
            }
        }
    }

    private fun showContentViews() {
        // Show main content views
        ViewUtils.show(binding.contentViews)
    }

    /**
     * The content stays hidden until verifyTokenResult decides between navigating on, showing the
     * buttons, or adding the logout entry.
     */
    private fun showLoggedInContent() {
        // Hide main content views
        ViewUtils.hide(binding.contentViews)

        // Trigger token verification
        viewModel.verifyToken()
    }

    override fun onStart() {
        super.onStart()

        showFragmentMessage(R.string.screen_myaccount_splash)
    }

    override fun onDestroyView() {
        // The reference is dropped before super, so nothing touches the binding during teardown.
        _binding = null
        super.onDestroyView()
    }

}

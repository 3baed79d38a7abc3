/*
 * Shows the account screen: a toolbar with log-out and delete-account menu items, plus two cards
 * that offer to connect tickets and vouchers and are visible only while something is still
 * unconnected. onCreateView inflates the binding and builds the voucher progress controller. When
 * the navigation parent is not the settings screen, it pops back to that parent and does no
 * further setup; otherwise it fills the cards and calls observeViewModel. observeViewModel wires
 * LiveData observers and dialog-result listeners keyed by string, and the confirm dialogs opened
 * by the clicks and the menu report back through those keys. syncVouchers uploads voucher IDs on
 * Dispatchers.Default and shows the outcome on Main; binding and progressPresenter exist only
 * between onCreateView and onDestroyView, so every use goes through a null check.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.databinding.MainAccountBinding
import se.tormevik.washington.databinding.addAccessibilityAction
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogConfirm
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showDialogFromResIds
import se.tormevik.washington.dialog.showDialogWithActionRes
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.ticket.ConnectTicketsViewModel
import se.tormevik.washington.ticket.fragment.listenForConnectResult
import se.tormevik.washington.ticket.fragment.showConnectFailure
import se.tormevik.washington.ticket.fragment.showConnectSuccess
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.utils.setHtmlText
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.vouchers.VoucherViewModel

class MainAccountFragment : WashingtonBaseFragment() {

    /**
     * Destination id of the screen that opened this one; it is compared against
     * R.id.settingsFragment and passed on as the parent of later account screens.
     */
    private val navArgs: MainAccountFragmentArgs by navArgs()

    /**
     * Drives the progress indicator for syncVouchers, and its retry item calls syncVouchers again;
     * it is set in onCreateView and cleared in onDestroyView.
     */
    private var progressPresenter: NetworkProgressController? = null

    /**
     * Activity-scoped, so a connect started on another screen shares the same connecting flag and
     * connectResult with this one.
     */
    private val connectTicketsViewModel: ConnectTicketsViewModel by activityViewModels()

    // The ViewModel used by the parent activity
    private val connectTicketsBase: TicketActivityViewModel by activityViewModels()

    /**
     * Scoped to this fragment; its load is restarted in onResume and its job cancelled in
     * onDestroyView, both keyed by this destination id.
     */
    private val connectVouchersViewModel: VoucherViewModel by viewModels({ this })

    /**
     * Activity-scoped; its authState picks the description text, and the log-out handler clears
     * credentials on this same instance.
     */
    private val accountViewModel: AccountViewModel by activityViewModels()

    private var binding: MainAccountBinding? = null

    private fun observeViewModel() {
        val ticketActivityViewModel = connectTicketsBase

        // The flag is loaded only when the user is logged in (see onCreateView), and it alone
        // decides whether the tickets card is visible.
        ticketActivityViewModel.getStatusFlag().observe(viewLifecycleOwner) { isDisconnected ->
            binding?.connectTickets?.root?.setVisibilityState(isDisconnected)
        }

        connectVouchersViewModel.ticketsLiveData.observe(viewLifecycleOwner) { vouchers ->
            binding?.connectVouchers?.root?.let {
                // The card is visible if at least one voucher is unconnected: for two vouchers,
                // one connected and one not, any returns true and the card shows; null data
                // becomes an empty list and hides the card.
                it.setVisibilityState(vouchers.data.orEmpty().any { voucher -> !voucher.isConnectedToAccount() })
            }
        }

        listenForConnectResult(connectTicketsViewModel, R.id.mainAccountFragment)

        connectTicketsViewModel.connectResult.observe(viewLifecycleOwner) { response ->
            // A connect whose result the wallet has already shown (its showConnectSuccess cleared
            // connecting) is not shown again here.
            if (!connectTicketsViewModel.connecting) return@observe
            // Success hides the tickets card before the success dialog. Any status other than
            // USER_LOGGED_OUT whose uiState code is not "LoggedOut" goes to a progress dialog, and
            // only the logged-out cases reach showConnectFailure.
            if (response.status == RequestStatus.SUCCESS) {
                binding?.connectTickets?.root?.let { hide(it) }

                showConnectSuccess(connectTicketsViewModel, R.id.mainAccountFragment, false)
            } else if (response.status != RequestStatus.USER_LOGGED_OUT && response.uiState.code != "LoggedOut") {
                ProgressDialogFragment.show(requireActivity(), "connectTicketsDialog", ProgressDialogData(response.uiState))
            } else {
                showConnectFailure(connectTicketsViewModel, R.id.mainAccountFragment, response.uiState)
            }
        }

        // Fires when the voucher confirmation opened by onConnectVouchersClick returns under its
        // key.
        listenForDialogResult("ACCOUNT_CONFIRM_CONNECT_VOUCHERS", viewLifecycleOwner) {
            syncVouchers()
        }

        // On these dialog results, return to the settings screen and open the account flow from there.
        listenForDialogConfirm("connect tickets failed", viewLifecycleOwner) { _ ->
            runWhenDestinationOrPopFragment(R.id.settingsFragment) { controller ->
                controller.navigate(SettingsFragmentDirections.newMyAccountSplashArgs().setParent(navArgs.parent))
            }
        }
        // Same navigation as the "connect tickets failed" listener, keeping the original parent so
        // the new account flow returns to the same place.
        listenForDialogConfirm("ACCOUNT_LOGGED_OUT", viewLifecycleOwner) { _ ->
            runWhenDestinationOrPopFragment(R.id.settingsFragment) { controller ->
                controller.navigate(SettingsFragmentDirections.newMyAccountSplashArgs().setParent(navArgs.parent))
            }
        }

        // A log-out broadcast returns the user to the settings screen.
        with(requireActivity().supportFragmentManager) {
            // Registered on the activity's fragment manager rather than this fragment's. It acts
            // only while this fragment is the current destination, and pops back to settings while
            // leaving settings itself on the stack.
            setFragmentResultListener("log out broadcast dialog id", viewLifecycleOwner) { _, _ ->
                runOnFragmentDestination(R.id.mainAccountFragment) { controller ->
                    controller.popBackStack(R.id.settingsFragment, false)
                }
            }
        }

        // Logging out was confirmed.
        listenForDialogResult("CONFIRM_LOGOUT", viewLifecycleOwner) {
            // The event is tracked before the context check, so it is recorded even if the
            // fragment is already detached.
            AppContainer.getInfoProvider().trackEventWithValue(R.string.category_my_account, R.string.action_logout, R.string.label_accept)

            // A detached fragment has no context; the handler then stops, and no log-out or
            // navigation takes place.
            val context = context ?: return@listenForDialogResult
            LogoutManager.performLogout(context)
            // ViewModelProvider on the activity returns the same instance that accountViewModel
            // delegates to.
            ViewModelProvider(requireActivity())[AccountViewModel::class.java].clearCredentials()
            AppUtils.emptyStub(context, "[Debug] Du har blivit utloggad, synkar om...")

            // After logging out, go back to settings and open the account from there with the same parent.
            runWhenDestinationOrPopFragment(R.id.settingsFragment) { controller ->
                controller.navigate(SettingsFragmentDirections.newMyAccountSplashArgs().setParent(navArgs.parent))
            }
        }
    }

    /**
     * Does something only while the view exists; it shows a dialog built from a fresh empty
     * ErrorViewModel, with missing details passed as an empty string.
     */
    private fun updateHeader() {
        binding?.let {
            val viewModel = ErrorViewModel.createEmpty()
            showDialogWithActionRes(viewModel.firstMessageTitle, viewModel.firstMessageDetails ?: "")
        }
    }

    private fun onConnectTicketsClick(view: View) {
        // The confirm dialog takes its title, text and confirm caption as strings but its abort
        // caption as a resource id; its result comes back under the key "CONNECT_TICKETS".
        val navDirections = GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.wallet_connect_tickets_title),
                getString(R.string.wallet_connect_tickets_info),
                getString(R.string.wallet_connect_tickets_confirm_caption),
                R.string.wallet_connect_tickets_abort_caption,
                "CONNECT_TICKETS",
                null,
                0
        )
        navigateSafely(navDirections)
    }

    private fun onConnectVouchersClick(view: View) {
        // The key "ACCOUNT_CONFIRM_CONNECT_VOUCHERS" matches the listener in observeViewModel that
        // starts syncVouchers.
        val navDirections = GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.vouchers_connect_confirm_dialog_header),
                getString(R.string.vouchers_connect_confirm_dialog_text),
                getString(R.string.wallet_connect_tickets_confirm_caption),
                R.string.wallet_connect_tickets_abort_caption,
                "ACCOUNT_CONFIRM_CONNECT_VOUCHERS",
                null,
                0
        )
        navigateSafely(navDirections)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = getString(R.string.settings_account_title)
        // The menu is inflated into the toolbar's own menu, and clicks are handled by
        // onMenuItemSelected rather than by the activity options menu.
        activity?.menuInflater?.inflate(R.menu.menu_my_account, toolbar.menu)
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected)
        setupToolbarNavigation(toolbar, false)
    }

    // Menu options:

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Log out only opens a confirmation dialog; the actual log-out runs when "CONFIRM_LOGOUT"
        // comes back to the listener in observeViewModel. Delete account navigates onward and
        // carries the parent id along.
        when (item.itemId) {
            R.id.action_logout -> {
                // Guarded so the dialog opens only while this fragment is the current destination.
                runOnFragmentDestination(R.id.mainAccountFragment) { _ ->
                    showDialogFromResIds(
                            titleRes = R.string.account_confirm_logout_dialog_header,
                            messageRes = R.string.account_confirm_logout_dialog,
                            positiveActionRes = R.string.account_confirm_dialog_log_out,
                            negativeActionString = "CONFIRM_LOGOUT",
                            iconRes = R.string.cancel_button_caption
                    )
                }
                return true
            }
            R.id.action_delete_account -> {
                navigateSafely(MainAccountFragmentDirections.actionMainAccountFragmentToRemoveAccountFragment(navArgs.parent))
            }
            else -> return false
        }
        return false
    }

    private fun syncVouchers() {
        // Show the loading indicator.
        progressPresenter?.handleResult(DataResult.loading<Unit>())

        // Send the request off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // The traveller ID may be missing; an empty ID is sent then.
            val accountModel = AppContainer.getAppDataStorageProvider().accountModel
            val userId = accountModel?.accountInformation?.travellerId ?: ""
            val repository = AppContainer.getVoucherRepository()
            // The coroutine scope is passed to the repository along with the traveller ID.
            val result = repository.uploadVoucherIds(this, userId)

            // Switch back to the Main dispatcher to show the result to the user.
            withContext(Dispatchers.Main) {
                // The controller gets every result before the branching, so the loading indicator
                // is replaced whatever the outcome.
                progressPresenter?.handleResult(result)

                // Logged out leads to updateHeader. Success shows an informational dialog with no
                // result key and hides the vouchers card. An error shows a dialog built from the
                // result's uiState; any other status only updates the progress controller.
                if (result.status == RequestStatus.USER_LOGGED_OUT) {
                    updateHeader()
                } else if (result.isSuccess()) {
                    this@MainAccountFragment.navigateSafely(
                            GlobalNavDirections.actionToConfirmDialog(
                                    getString(R.string.vouchers_connect_confirmation_title),
                                    getString(R.string.vouchers_connect_confirmation),
                                    getString(android.R.string.ok),
                                    0,
                                    null,
                                    null,
                                    0
                            )
                    )
                    binding?.connectVouchers?.root?.let { hide(it) }
                } else if (result.isError()) {
                    showDialogWithActionRes(result.uiState.firstMessageDetails, result.uiState.firstMessageTitle ?: "")
                }
            }
        }
    }

    // BaseFragment:

    override fun shouldTrackScreen(): Boolean {
        // Screen tracking is turned off for this fragment.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base implementation is called, but its returned view is ignored in favour of this
        // binding.
        super.onCreateView(inflater, container, savedInstanceState)
        val localBinding = MainAccountBinding.inflate(inflater, container, false)

        // Create our progress presenter.
        progressPresenter = NetworkProgressController(
                progressIndicator = localBinding.progressIndicator,
                loadingText = localBinding.root.context.getString(R.string.vouchers_connecting_vouchers),
                interactionHandler = RetryItem { syncVouchers() }
        )

        // When opened from anywhere but settings, the fragment pops back to that parent and
        // returns a bare inflated layout, with no toolbar, cards or observers set up.
        val parent = navArgs.parent
        if (parent != R.id.settingsFragment) {
            popBackStackToSafely(parent, false)
        } else {
            setupToolbar(localBinding.nimToolbar.toolbar)

            // Together with the check further down, TICKET mode gets the loan description and
            // every other mode gets the HTML description.
            if (accountViewModel.authState == AccountMode.TICKET) {
                localBinding.description.setText(R.string.account_logged_in_loan_description)
            }

            with(localBinding.connectTickets) {
                connectTitle.text = getString(R.string.wallet_main_title)
                connectDescription.text = getString(R.string.connect_tickets_description)
                connectButton.setOnClickListener(this@MainAccountFragment::onConnectTicketsClick)
                // Screen readers get a named connect action, and a content description that
                // combines the card title and description through a format string.
                addAccessibilityAction(
                    connectButton,
                    getString(R.string.default_connect_button)
                )
                connectButton.contentDescription = getString(
                    R.string.content_description_action_connect,
                    connectTitle.text,
                    connectDescription.text
                )
            }

            with(localBinding.connectVouchers) {
                connectTitle.text = getString(R.string.vouchers_header)
                connectDescription.text = getString(R.string.connect_vouchers_description)
                connectButton.setOnClickListener(this@MainAccountFragment::onConnectVouchersClick)
                addAccessibilityAction(
                    connectButton,
                    getString(R.string.default_connect_button)
                )
                connectButton.contentDescription = getString(
                    R.string.content_description_action_connect,
                    connectTitle.text,
                    connectDescription.text
                )
            }

            // With no stored account or username the text is null, which leaves the field empty.
            localBinding.loginIdentity.text = AppContainer.getAppDataStorageProvider().accountModel?.accountInformation?.username
            // The status flag is requested only for a logged-in user; otherwise the tickets card
            // visibility is never updated by the observer.
            if (LogoutManager.isLoggedIn()) {
                connectTicketsBase.loadStatusFlag()
            }
            if (accountViewModel.authState != AccountMode.TICKET) {
                localBinding.description.setHtmlText(resources, R.string.account_logged_in_description)
            }
            // Observers are registered only on the settings branch, so a fragment that popped back
            // to its parent never listens for dialog results.
            observeViewModel()
        }

        // The binding is stored only after setup, so any callback reaching binding during setup
        // sees null.
        binding = localBinding
        return localBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the voucher load tied to this destination so it does not outlive the view that
        // shows it.
        connectVouchersViewModel.cancelJob(R.id.mainAccountFragment)
        progressPresenter = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads vouchers on every resume, which feeds ticketsLiveData and so refreshes the
        // vouchers card visibility.
        connectVouchersViewModel.restartLoad(R.id.mainAccountFragment)
    }

    override fun onStart() {
        super.onStart()
        // Sends the screen's message resource each time the fragment starts.
        showFragmentMessage(R.string.screen_myaccount_main)
    }
}

/*
 * Drives a ticket list screen from ticket, connect, payment and offer view models, most of them
 * scoped to the hosting activity. A load request shows the progress indicator, and the tickets
 * observer later hides it and hands the filtered list to the subclass. A pull-to-refresh starts a
 * sync only once the cooldown is over, and a broadcast receiver, registered between onStart and
 * onStop, reacts when that sync completes, fails or finds nothing new. Failed user syncs open a
 * retry dialog whose result starts a new sync. Context menu actions go to the ticket stored by
 * showTicketContextMenu, which must be called before the menu is built.
 */
package se.tormevik.washington.ticket.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.getSerializableExtraCompat
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.utilities.noOp
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.observeReceiptConfirmations
import se.tormevik.washington.requestReceipt
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.activity.base.CooldownViewModel
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.activity.base.updateTicketsViewedState
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.observeMessages
import se.tormevik.washington.ticket.ConnectTicketsViewModel
import se.tormevik.washington.ticket.hasMatchingProduct
import se.tormevik.washington.ticket.isOwnPurchase
import se.tormevik.washington.ticket.isPastActivationDate
import se.tormevik.washington.ticket.isRegularTicket
import se.tormevik.washington.ticket.isSharedDefault
import se.tormevik.washington.ticket.withoutExcludedTickets
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.payment.AddonPaymentViewModel
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorViewModel
import se.tormevik.washington.utils.AccountStatus
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Shared lifecycle, sync, and menu handling for ticket-based fragments.
 *
 * ## Responsibilities
 * - Loading tickets, handling pull-to-refresh with cooldown logic, and retrying failed user syncs via a dialog.
 * - Observing the ticket sync/connect/payment view models owned by the activity to show progress, errors, and success states.
 * - Registering for ticket-related broadcasts while started so background sync work updates the fragment.
 * - Supporting context menus for tickets (for example, return or lend) and delegating the actions to subclasses.
 */
abstract class BaseTicketFragment : WashingtonBaseFragment() {

    /**
     * Passed to updateTicketsViewedState each time a ticket list is displayed.
     */
    abstract val ticketFilter: TicketStatus

    /**
     * Used as the key for refreshing ticket offers, as the destination id for connect results, and
     * when requesting or observing receipts.
     */
    abstract val ticketType: Int
    /**
     * May be null, in which case setLoadingIndicator shows and hides nothing.
     */
    abstract val progressIndicator: ProgressIndicator?
    abstract val swipeRefreshLayout: SwipeRefreshLayout?

    abstract val ticketTabId: Int

    /**
     * Tag for log output and for the viewed-state update.
     */
    abstract val logTag: String

    /**
     * Value returned by isFullSync unless a subclass overrides it, and the fallback when a retry
     * result carries no flag.
     */
    private var fullSync: Boolean = false
    /**
     * Guards both directions, since unregistering a receiver that isn't registered throws
     * IllegalArgumentException and registering twice must be avoided.
     */
    private var receiverRegistered = false

    // Scoped to the hosting activity
    protected val syncViewModel: TicketActivityViewModel by activityViewModels()
    /**
     * Shared with the activity; its activated and connecting flags control when and how tickets
     * are reloaded.
     */
    internal val ticketListViewModel: ConnectTicketsViewModel by activityViewModels()

    /**
     * Fragment-scoped cooldown; every received sync broadcast resets its timestamp, so the
     * cooldown is measured from the last sync outcome.
     */
    private val lastUpdatedViewModel: CooldownViewModel by viewModels()

    /**
     * Activity-scoped so a logged-out purchase reported elsewhere in the activity still reaches
     * this fragment.
     */
    private val paymentViewModel: AddonPaymentViewModel by activityViewModels()
    /**
     * The owner is this fragment, so each ticket fragment keeps its own offers state.
     */
    private val configuratorViewModel: TicketConfiguratorViewModel by viewModels(ownerProducer = { this })

    // Used by context menu
    private var selectedTicket: TicketViewModel? = null

    /**
     * Every action first records the current NTP time and stops the refresh spinner, so a
     * pull-to-refresh right after any sync outcome is refused until the cooldown passes.
     */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lastUpdatedViewModel.setLastRequestTime(NtpTimeManager.getInstance().now())
            swipeRefreshLayout?.isRefreshing = false

            when (intent.action) {
                "se.tormevik.washington.TICKETS_UPDATED" -> {
                    context.noOp("Tickets updated")
                    loadTickets()
                }
                "se.tormevik.washington.TICKET_SYNC_FAILED" -> {
                    // Runs for every failed sync, whatever started it; only the user-started case
                    // below adds a dialog.
                    this@BaseTicketFragment.showSyncFailure(ticketListViewModel)
                    context.noOp("Ticket sync failed")

                    val syncReason = intent.getSerializableExtraCompat("syncReason", SyncType::class.java)
                    // Background syncs fail without interrupting the user; only syncs the user
                    // started get the retry dialog.
                    if (syncReason == SyncType.USER
                    ) {
                        val errorTitle = intent.getStringExtra("errorTitle")
                        val errorMessage = intent.getStringExtra("errorMessage")
                        val isErrorRecoverable = intent.getBooleanExtra("errorIsRecoverable", false)

                        // Either a title or a message is enough to build an error from the extras;
                        // with neither, a generic execution error is used.
                        val errorViewModel = if (errorTitle != null || errorMessage != null) {
                            ErrorViewModel(
                                recoverable = isErrorRecoverable,
                                messages = listOf(
                                    ErrorMessageDataModel(
                                        titleText = errorTitle,
                                        bodyText = errorMessage
                                    )
                                )
                            )
                        } else {
                            ErrorViewModel.createExecutionError(context)
                        }

                        // The key must match the one listened for in observeViewModel, or the
                        // dialog result is never delivered.
                        this@BaseTicketFragment.showProgressDialog(
                            "RETRY_USER_SYNC",
                            errorViewModel.firstMessageTitle,
                            errorViewModel.firstMessageDetails,
                            shouldFinished = true,
                        )

                        val activity = requireActivity()
                        // The retry always requests a full sync; the dialog listener reads this
                        // flag back from the result bundle.
                        val args = Bundle().apply {
                            putBoolean("isFullSync", true)
                        }

                        ProgressDialogFragment.show(
                            activity,
                            "RETRY_USER_SYNC",
                            ProgressDialogData(errorViewModel, args)
                        )
                    }
                }
                "se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE" -> {
                    context.noOp("Ticket sync finished with no changes")
                }
            }
        }
    }

    /**
     * Does nothing while detached from a context or when already registered. The receiver is
     * registered as not exported, so only broadcasts sent from within the app reach it.
     */
    private fun registerSyncReceiver() {
        val ctx = context ?: return
        if (receiverRegistered) return
        val filter = IntentFilter("se.tormevik.washington.TICKETS_UPDATED").apply {
            addAction("se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE")
            addAction("se.tormevik.washington.TICKET_SYNC_FAILED")
        }
        ContextCompat.registerReceiver(
            ctx,
            syncReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        receiverRegistered = true
    }

    /**
     * Mirrors registerSyncReceiver and uses the same flag, so the pair can be called in any order
     * without throwing.
     */
    private fun unregisterSyncReceiver() {
        val ctx = context ?: return
        if (!receiverRegistered) return
        ctx.unregisterReceiver(syncReceiver)
        receiverRegistered = false
    }

    /**
     * Showing needs the indicator's context for the loading text; hiding works whenever the
     * indicator exists.
     */
    private fun setLoadingIndicator(enabled: Boolean) {
        if (enabled) {
            val ctx = progressIndicator?.context ?: return
            progressIndicator?.showLoading(ctx.getString(R.string.default_loading))
        } else {
            progressIndicator?.hide()
        }
    }

    /**
     * Refreshing offers depends only on the cooldown, while a ticket sync also requires a
     * registered account. When the cooldown is still running, the spinner the user pulled is
     * stopped at once.
     */
    private fun performSync(context: Context) {
        syncViewModel.updateSyncEnabled()

        if (lastUpdatedViewModel.isCooldownOver()) {
            configuratorViewModel.refreshTicketOffers(ticketType)

            if (AccountStatus.isUserRegistered()) {
                Logger.fatal(logTag, "Performing sync")
                swipeRefreshLayout?.isRefreshing = true
                syncViewModel.startTicketSync(isFullSync(), context)
            }
        } else {
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * Called from onCreateView, and every observer is tied to viewLifecycleOwner, so each one is
     * removed when the view is destroyed.
     */
    private fun observeViewModel() {
        // The result bundle decides full or partial sync; without the key it falls back to
        // isFullSync().
        listenForDialogResult("RETRY_USER_SYNC", viewLifecycleOwner) {
            swipeRefreshLayout?.apply {
                isRefreshing = true

                syncViewModel.startTicketSync(it.getBoolean("isFullSync", isFullSync()), context)
            }
        }

        listenForConnectResult(
            walletLifecycleViewModel = ticketListViewModel,
            destinationId = ticketType
        )

        // Each refresh event reports a connect success, with finished set to false.
        syncViewModel.getRefreshEventLive()
            .observe(viewLifecycleOwner) {
                showConnectSuccess(
                    walletLifecycleViewModel = ticketListViewModel,
                    destinationId = ticketType,
                    finished = false
                )
            }

        // Any emission hides the loader, including null. A null list leaves the display unchanged,
        // excluded tickets are dropped before display, and the viewed state is updated only when
        // the refresh layout has a context.
        syncViewModel.getTicketsLive().observe(viewLifecycleOwner) { tickets ->
            setLoadingIndicator(false)

            tickets
                ?.withoutExcludedTickets()
                ?.let {
                    displayTickets(it)

                    swipeRefreshLayout?.context?.let { ctx ->
                        updateTicketsViewedState(ctx, ticketFilter, logTag)
                    }
                }
        }

        // Collect purchase logged out observable
        paymentViewModel.purchaseLoggedOutObservable.observe(viewLifecycleOwner) {
            showPurchaseLoggedOutError()
        }
    }

    /**
     * These hooks do nothing by default; a menu item whose hook a subclass doesn't override has no
     * effect.
     */
    open fun buyAddon(ticket: TicketViewModel) {}

    open fun returnTicket(ticket: TicketViewModel) {}

    open fun buyAgain(ticket: TicketViewModel) {}

    open fun lendTicket(ticket: TicketViewModel) {}

    /**
     * With no stored ticket no action runs. The stored ticket is cleared after every selection so
     * a later menu can't act on it.
     */
    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        selectedTicket?.let { ticket ->
            when (menuItem.itemId) {
                R.id.action_return_ticket -> returnTicket(ticket)
                R.id.action_lend_ticket -> lendTicket(ticket)
                R.id.action_buy_again -> buyAgain(ticket)
                R.id.action_send_receipt -> {
                    // The receipt request covers only the selected ticket's id.
                    requestReceipt(syncViewModel, listOf(ticket.id), ticketType)
                }
                R.id.action_buy_addon -> buyAddon(ticket)
            }
        }

        selectedTicket = null
        return super.onContextItemSelected(menuItem)
    }

    /**
     * A menu is inflated only when showTicketContextMenu stored a ticket first; otherwise it stays
     * empty.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, view, menuInfo)

        selectedTicket?.let { ticket ->
            requireActivity().menuInflater.inflate(R.menu.menu_wallet_context, menu)

            menu.setHeaderTitle(ticket.getDescription(requireContext()))

            // Each action is visible only when its ticket check passes, so the handlers above run
            // only for items shown for this ticket.
            menu.findItem(R.id.action_lend_ticket)?.isVisible = ticket.hasMatchingProduct()
            menu.findItem(R.id.action_return_ticket)?.isVisible = ticket.isPastActivationDate(true)
            menu.findItem(R.id.action_buy_addon)?.isVisible = ticket.isSharedDefault
            menu.findItem(R.id.action_send_receipt)?.isVisible = ticket.isOwnPurchase()
            menu.findItem(R.id.action_buy_again)?.isVisible = ticket.isRegularTicket()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The load starts before the observers are attached; the tickets observer then picks up
        // the result and hides the loader.
        loadTickets()
        observeViewModel()

        configuratorViewModel.refreshTicketOffers(ticketType)
        // Cleared here and set again in onPause, so onResume reloads only after the fragment has
        // been paused, not on its first resume.
        ticketListViewModel.activated = false

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Stops a spinner still running from a sync that hasn't finished.
        swipeRefreshLayout?.isRefreshing = false

        super.onDestroyView()
    }

    override fun onPause() {
        ticketListViewModel.activated = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Broadcasts sent while the fragment was stopped were missed, so tickets are reloaded
        // after a pause.
        if (ticketListViewModel.activated) {
            loadTickets()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered while started; the matching unregister is in onStop.
        registerSyncReceiver()

        observeMessages(ticketTabId)
    }

    override fun onStop() {
        unregisterSyncReceiver()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout?.let {
            // Keeps the current end offset and turns on scaling of the spinner.
            it.setProgressViewEndTarget(true, it.progressViewEndOffset)
            it.setColorSchemeColors(ContextCompat.getColor(it.context, R.color.progressSpinner))
            it.setOnRefreshListener {
                // Passes the layout's own context, which performSync hands on to the sync request.
                performSync(it.context)
            }
        }

        // Observe sync view model events
        syncViewModel.getClearEvent().observe(viewLifecycleOwner) {
            swipeRefreshLayout?.isRefreshing = true
        }

        // Handle receipt-sending observer
        observeReceiptConfirmations(ticketType, syncViewModel)
    }

    /**
     * Subclasses may override this to force full or partial syncs.
     */
    protected open fun isFullSync(): Boolean {
        return fullSync
    }

    /**
     * Passes the connecting flag so the refresh matches the current connect state; the tickets
     * observer hides the loader again.
     */
    protected fun loadTickets() {
        Logger.verbose(logTag, "loadTickets")

        setLoadingIndicator(true)
        syncViewModel.refreshTickets(ticketListViewModel.connecting)
    }

    /**
     * The ticket must be stored before the menu opens, because onCreateContextMenu reads it. If
     * contextMenuContainer is null, no menu opens.
     */
    fun showTicketContextMenu(ticketViewModel: TicketViewModel, view: View) {
        selectedTicket = ticketViewModel
        contextMenuContainer?.showContextMenuForChild(view)
    }

    /**
     * Receives tickets with excluded ones already removed.
     */
    abstract fun displayTickets(tickets: List<TicketViewModel>)

    /**
     * The host activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    private fun showPurchaseLoggedOutError() {
        val showErrorMessageOwner = (requireActivity() as BaseActivity)
        showErrorMessageOwner.showErrorMessage(
            ErrorViewModel.createExecutionError(requireContext()).firstMessageDetails,
            getString(R.string.account_error_purchase_logged_out)
        )
    }

    /**
     * Optional container used for context menu anchoring.
     * Defaults to null.
     */
    open val contextMenuContainer: ViewGroup? = null

}

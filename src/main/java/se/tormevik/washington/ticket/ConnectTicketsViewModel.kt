/*
 * Drives ticket activation and the binding of tickets to an account, and reports each outcome
 * through one-shot LiveData events as Resource results. Dialog button callbacks are routed by
 * dialog tag into activateTicket or bindTickets. Activation either reads a bundle from the ticket
 * repository on a background coroutine or asks the product vendor to refresh the ticket. Binding
 * loads the account with the stored payment reference. Results come back through callbacks that
 * hold this view model weakly, and a successful bind stores the payment info and starts a ticket
 * sync for registered users.
 */
package se.tormevik.washington.ticket

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.activity.base.startTicketSync
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.Resource
import se.tormevik.washington.dialog.BaseViewModel
import se.tormevik.washington.information.CacheKey
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.utils.AccountStatus
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.WeakLifecycleResult
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel

import app.account.model.LoginResult

internal class ConnectTicketsViewModel : BaseViewModel() {
    /**
     * Each backend dependency is resolved from AppContainer lazily on first use, so constructing
     * the view model touches none of them.
     */
    private val apiClientLazy = lazy { AppContainer.getBackendProvider().ticketApi }
    private val apiClient get() = apiClientLazy.value

    private val dataProviderLazy = lazy { AppContainer.getProductVendor() }
    private val dataProvider get() = dataProviderLazy.value

    private val infoProviderLazy = lazy { AppContainer.getInformationProvider() }
    private val infoProvider get() = infoProviderLazy.value

    private val accountProviderLazy = lazy { AppContainer.getAccountDataProvider() }
    private val accountProvider get() = accountProviderLazy.value

    /**
     * Read from storage on every access rather than cached, so a reference stored after
     * construction is seen by the next bindTickets call.
     */
    private val ticketToken get() = AppContainer.getAppDataStorageProvider().getPaymentReference()

    private val refreshSignal = SingleLiveEvent<Void>()

    private val _ticketResult = SingleLiveEvent<Resource<TicketViewModel>>()
    val ticketResult: LiveData<Resource<TicketViewModel>> get() = _ticketResult
    private val connectDialogData = MutableLiveData<Pair<String?, String?>>()
    private val _connectResult = SingleLiveEvent<Resource<LoginResult>>()
    val connectResult: LiveData<Resource<LoginResult>> get() = _connectResult
    var currentTicket: TicketViewModel? = null
    private val _activationState = SingleLiveEvent<Boolean>()
    val activationState: LiveData<Boolean> get() = _activationState
    var connecting = false
    var activated = false
    var pendingRefresh = false

    private fun startTicketSync(context: Context) {
        // Unregistered users get no sync, so for them storing the payment info is the only effect
        // of a bind.
        if (AccountStatus.isUserRegistered()) {
            startTicketSync(SyncType.BIND_TICKETS, true)
            AppUtils.emptyStub(context, "Starting ticket sync...")
        }
    }

    /**
     * Runs the block on the Default dispatcher inside viewModelScope, so the work is cancelled
     * once the view model is cleared.
     */
    private fun launchInBackground(block: () -> Unit) {
        viewModelScope.launch { withContext(Dispatchers.Default) { block() } }
    }

    private fun fetchTicketInfo() {
        launchInBackground {
            infoProvider.fetchInfoTypes(
                listOf(CacheKey.TICKET_OFFERS, CacheKey.SETTINGS, CacheKey.TEXTS),
                listener = SilentInformationFetchListener()
            )
        }
    }

    /**
     * JvmOverloads gives Java callers a no-argument overload; with the default false, nothing is
     * fetched, and that default form is what reopenTicket calls.
     */
    @JvmOverloads
    fun openTicket(refreshInformation: Boolean = false) {
        if (refreshInformation) {
            Logger.verbose(TAG, "Opening ticket and fetching info object")
            fetchTicketInfo()
        }
    }

    fun reopenTicket() {
        openTicket()
    }

    /**
     * Persists the bind result first and then starts the bind sync; called from
     * BindTicketsCallback after a successful account load.
     */
    fun saveConnectedTicket(context: Context, result: LoginResult) {
        AppContainer.getAppDataStorageProvider().setPaymentInfo(result)
        startTicketSync(context)
    }

    override fun onNegativeAction(id: String) {
    }

    /**
     * Routes a confirmed dialog by its tag: the activation dialog activates only while a ticket is
     * set, the connect dialog starts a bind, and any other tag is ignored.
     */
    override fun onPositiveAction(id: String) {
        when (id) {
            ACTIVATION_PROGRESS_DIALOG_TAG -> {
                if (currentTicket != null) {
                    activateTicket()
                }
            }

            CONNECT_TICKETS_DIALOG_TAG -> {
                bindTickets()
            }
        }
    }

    /**
     * Cancels any activation request still running under its label when the view model goes away.
     */
    override fun onCleared() {
        apiClient.cancelRequests(ACTIVATE_REQUEST_LABEL)
        accountProvider.submitRequest(BIND_REQUEST_LABEL)
    }

    /**
     * Posts true to activationState before any work starts; with no current ticket nothing is
     * posted at all.
     */
    fun activateTicket() {
        currentTicket?.let { ticket ->
            _activationState.postValue(true)
            // A ticket with a bundle response is resolved from the ticket repository by bundle id;
            // otherwise earlier requests under the activation label are cancelled before a new
            // refresh is issued under that same label.
            if (ticket.boBBundleResponse != null) {
                viewModelScope.launch(Dispatchers.Default) {
                    val bundleMetaData = ticket.boBBundleResponse.bundle.bundleId
                    // postValue rather than setValue, because this coroutine runs off the main
                    // thread.
                    _ticketResult.postValue(AppContainer.getTicketRepository().getTicketViewModel(this, bundleMetaData))
                }
            } else {
                apiClient.cancelRequests(ACTIVATE_REQUEST_LABEL)
                dataProvider.refreshTicket(ticket, ActivateTicketCallback(this), ACTIVATE_REQUEST_LABEL)
            }
        }
    }

    /**
     * Does nothing when no payment reference is stored; otherwise marks connecting and passes the
     * token to the account provider, with the result arriving on BindTicketsCallback.
     */
    fun bindTickets() {
        ticketToken?.let { token ->
            connecting = true
            accountProvider.submitRequest(BIND_REQUEST_LABEL)
            accountProvider.loadAccount(token, BindTicketsCallback(this), BIND_REQUEST_LABEL)
        }
    }

    fun connectTickets() {
        // The dialog data is posted only when pending tickets exist, and the posted pair holds two
        // nulls.
        if (AppContainer.getAppDataStorageProvider().hasPendingTickets()) {
            connectDialogData.postValue(null to null)
        }
    }

    companion object {
        private val TAG = ConnectTicketsViewModel::class.java.simpleName
        /**
         * Requests are grouped by these labels, so cancelRequests can target one kind of request.
         */
        private const val ACTIVATE_REQUEST_LABEL = "Activate ticket request"
        private const val BIND_REQUEST_LABEL = "Bind tickets request"

        const val CONNECT_TICKETS_ACTION = "CONNECT_TICKETS"

        const val CONNECT_FAILED_MESSAGE = "connect tickets failed"
        const val CONNECT_FINISHED_MESSAGE = "connect tickets finished"

        /**
         * Matched in onPositiveAction to choose which action a confirmed dialog triggers.
         */
        const val ACTIVATION_PROGRESS_DIALOG_TAG = "activationProgressDialog"
        const val CONNECT_TICKETS_DIALOG_TAG = "connectTicketsDialog"
    }

    /**
     * The view model is reached only through viewModelRef; once it has been collected, get()
     * returns null and nothing is posted.
     */
    private class ActivateTicketCallback(viewModel: ConnectTicketsViewModel) :
        WeakLifecycleResult<TicketViewModel, ConnectTicketsViewModel>(viewModel) {
        override fun deliverResult(result: TicketViewModel) {
            // Expiry is scheduled even when the view model is gone, because this runs before the
            // weak reference is read.
            TicketExpiryScheduler.scheduleExpiry(result)
            viewModelRef.get()?._ticketResult?.postValue(DataResult.success(result))
        }

        /**
         * Errors become display models built with the localized context and are posted as error
         * Resources on the same ticketResult stream.
         */
        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?._ticketResult?.postValue(
                DataResult.error(
                    error.toDisplayModel(AppContainer.getLocalizedContext())
                )
            )
        }
    }

    private class BindTicketsCallback(viewModel: ConnectTicketsViewModel) :
        WeakLifecycleResult<LoginResult, ConnectTicketsViewModel>(viewModel) {
        override fun deliverResult(result: LoginResult) {
            // The success is posted before the result is stored and the sync started; both steps
            // are skipped if the view model was collected.
            viewModelRef.get()?.apply {
                _connectResult.postValue(DataResult.success(result))
                saveConnectedTicket(AppContainer.getApplicationContext(), result)
            }
        }

        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?._connectResult?.postValue(
                DataResult.error(
                    error.toDisplayModel(AppContainer.getLocalizedContext())
                )
            )
        }
    }
}

/*
 * Holds the ticket screen's state as LiveData and runs ticket work for it. Most operations go
 * through runInBackground on Dispatchers.Default, so their results reach observers through
 * postValue instead of being set directly. The purchase history is built lazily: the first call to
 * getPurchaseHistory starts the purchase load and combines the repository flow with the pending
 * flag and the pending ticket ids. Ticket syncs are started by enqueuing an intent on
 * TicketFrontService, and syncIfNeeded chooses which kind of sync to run from the stored sync
 * dates.
 */
package se.tormevik.washington.activity.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.utilities.LiveDataCombiner
import se.tormevik.utilities.Logger
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.ticket.PurchaseHistoryData
import se.tormevik.washington.data.dataprovider.ticket.PurchaseHistoryDataItem
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.OverdueTicketManager
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.view.model.TicketViewModel

class TicketActivityViewModel : ViewModel() {

    companion object {
        fun getTag(): String {
            return TicketActivityViewModel::class.java.simpleName
        }

        internal val TAG = getTag()
    }

    /**
     * Decoded once per ViewModel and reused afterwards, so a later loadTicketBitmap call with a
     * different id still posts the first bitmap.
     */
    private var cachedBitmap: Bitmap? = null
    /**
     * refreshIfExpired sets this from a background coroutine. The getter returns the AtomicBoolean
     * itself, so callers can read and reset it across threads.
     */
    private val syncRequested = AtomicBoolean(false)

    private val ticketCount: MutableLiveData<Int> = MutableLiveData<Int>()

    private val tickets : MutableLiveData<List<TicketViewModel>> = MutableLiveData()

    private val refreshEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    private val statusFlag : MutableLiveData<Boolean> = MutableLiveData()

    private val ticketBitmap : MutableLiveData<Bitmap?> = MutableLiveData()

    private val syncEnabled : MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts as false, and pendingTicketIds starts as empty, so the combined purchase history has
     * defined inputs before anything is set.
     */
    private val pendingFlag: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Only grows: sendTicketsByEmail appends ids, and nothing in this class removes them.
     */
    private val pendingTicketIds : MutableLiveData<List<String>> = MutableLiveData(emptyList())

    private val clearEvent : SingleLiveEvent<Void> = SingleLiveEvent()

    // Starts loading purchases and marks the ones whose ids are pending delivery
    private val purchaseHistoryData : Lazy<LiveData<DataResult<PurchaseHistoryData>?>> = lazy {
        // Runs inside the lazy block, so the purchase load starts only once, on the first call to
        // getPurchaseHistory.
        launchSync()
       // A purchase is marked pending when any pending id is among its ticketIds. For example,
       // ticketIds [a, b] with pending [b] gives true. A null id list or a null flag counts as
       // false, and a null repository result stays null.
       LiveDataCombiner.combine3(AppContainer.ticketRepository.purchasesFlow.asLiveData(), pendingFlag, pendingTicketIds) { origProduct, pendingPurchase, pending->
           origProduct?.map {products->
              val purchaseItems = products.map { purchase->
                  PurchaseHistoryDataItem(purchase,pending?.any{pendingId->purchase.ticketIds.contains(pendingId)} ?: false)
              }
              PurchaseHistoryData(purchaseItems,pendingPurchase ?: false)
           }
        }
    }

    /**
     * The launched coroutine's scope is handed to the repository, so the load is cancelled along
     * with viewModelScope.
     */
    fun launchSync() = viewModelScope.launch(Dispatchers.Default) { AppContainer.ticketRepository.loadPurchasesFlow(this)}

    /**
     * Fire-and-forget: the caller gets no Job back, and nothing it does is guaranteed to finish
     * before the call returns.
     */
    private fun runInBackground(operation: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) { operation() }
    }


    fun getStatusFlag(): LiveData<Boolean> {
        return statusFlag
    }

    fun getSyncEnabled(): LiveData<Boolean> {
        return syncEnabled
    }

    fun getTicketCount(): LiveData<Int> {
        return ticketCount
    }

    fun getPurchaseHistory() : LiveData<DataResult<PurchaseHistoryData>?> {
        // Reading the Lazy value builds the combined LiveData on the first call and returns the
        // same instance afterwards.
        return purchaseHistoryData.value
    }

    fun getSyncRequested() : AtomicBoolean  {
        return syncRequested
    }

    fun getTicketBitmapLive() : LiveData<Bitmap?>  {
        return ticketBitmap
    }

    fun getClearEvent() : LiveData<Void>  {
        return clearEvent
    }

    fun getRefreshEventLive() : LiveData<Unit>  {
        return refreshEvent
    }

    fun getTicketsLive(): LiveData<List<TicketViewModel>> {
        return tickets
    }

    fun loadTicketBitmap(id: Int) {
        runInBackground {
            if(cachedBitmap == null) {
                cachedBitmap =
                    BitmapFactory.decodeResource(AppContainer.applicationContext.resources, id)
            }
            ticketBitmap.postValue(cachedBitmap)
        }
    }


    /**
     * The refresh event is posted only when requested, and only after the new list has been
     * posted.
     */
    fun refreshTickets(refreshRequested: Boolean = false) {
        runInBackground {
            val ticketViewModels = TicketManager.getInstance().getTicketViewModels()
            tickets.postValue(ticketViewModels)
            if (refreshRequested) {
                refreshEvent.postValue(Unit)
            }
        }
    }

    fun setPendingFlag(pending: Boolean) {
        // Assigns value directly, so this must be called on the main thread. Each change
        // recomputes the purchase history.
        pendingFlag.value = pending
    }

    fun requestPurchaseFlag() {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            ticketManager.setOfflineMode(true)
        }
    }

    fun sendTicketsByEmail(ticketIds: List<String>, email: String) : LiveData<DataResult<BasicResultModel>> {
        // The ids are appended before delivery starts, so the history shows them as pending at
        // once. Duplicate ids are kept. This assignment also requires the main thread.
        pendingTicketIds.apply {
            value = value.orEmpty() + ticketIds
        }
        return AppContainer.ticketRepository.observeEmailDelivery(
            viewModelScope,
            ticketIds,
            email
        ).asLiveData()
    }

    fun selectTicket(ticketId: String) {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            ticketManager.cancelTicket(ticketId)
        }
    }


    fun deleteTicket(id: String, ) {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            ticketManager.updateTicketState(id, true, true, true)
        }
    }


    /**
     * Builds an intent with the user sync reason and the full-sync flag. If enqueueing throws
     * IllegalStateException, the error is only logged and no sync is started.
     */
    fun startTicketSync(refresh: Boolean, context: Context) {
        val intent = Intent("se.tormevik.washington.START_TICKET_SYNC")
        intent.putExtra("syncReason", SyncType.USER)
        intent.putExtra("isFullSync", refresh)
        try {
            TicketFrontService.enqueueWork(context, intent)
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Could not sync", e)
        }
    }


    /**
     * Does nothing until the manager is ready. expiryTime is in seconds and is compared with NTP
     * time in milliseconds: an expiryTime of 1000 becomes 1,000,000 ms, so a current time of
     * 1,000,001 ms counts as expired.
     */
    fun refreshIfExpired() {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            if (!ticketManager.isReady()) {
                return@runInBackground
            }
            val currentTicket = ticketManager.getSelectedTicket()
            if (currentTicket == null || TimeUnit.SECONDS.toMillis(currentTicket.expiryTime) < NtpTimeManager.getInstance().now().time) {
                syncRequested.set(true)
                ticketManager.saveTicket(currentTicket, true, true, true)
            }
        }
    }
    private fun resetAndMarkUsed() {
        clearEvent.clearAsync()
        startTicketSync(SyncType.USED, true)
    }

    fun updateSyncEnabled() {
        // Uses postValue, so it can be called from any thread.
        syncEnabled.postValue(AppContainer.verifyStatusHandler.hasPendingTickets())
    }

    fun addTicket(metadata: LoanedTicket){
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            ticketManager.updateMetadata(metadata)
        }
    }

    /**
     * The checks run in priority order: the push flag first, then a forced sync when the from-date
     * is stale, then a pull when the to-date is stale. Otherwise only the overdue check runs. A
     * null date counts as stale. For example, with an interval of 60,000 ms and a to-date 90,000
     * ms old, a pull sync starts.
     */
    fun syncIfNeeded(forceSync: Boolean) {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            val lastSync = ticketManager.getToDate()
            val lastUpdate = ticketManager.getFromDate()
            if (AppContainer.appDataStorageProvider.hasTicketSyncPushFlag()) {
                Logger.verbose(TAG, "Ticket sync triggered by push flag")
                startTicketSync(SyncType.PUSH, false)
            } else if (forceSync && (lastUpdate == null || NtpTimeManager.getInstance()
                    .now().time - lastUpdate.time > AppContainer.informationProvider.getTicketSyncInterval())
            ) {
                resetAndMarkUsed()
            } else if (lastSync == null || NtpTimeManager.getInstance()
                    .now().time - lastSync.time > AppContainer.informationProvider.getTicketSyncInterval()
            ) {
                startTicketSync(SyncType.PULL, false)
            } else {
                OverdueTicketManager.startOverdueCheck(
                    AppContainer.applicationContext,
                    AppContainer.ioScope
                )
            }
        }
    }


    fun loadStatusFlag() {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            // Posts a snapshot of whether a sync is running, and does not update when the sync
            // state changes later.
            statusFlag.postValue(ticketManager.isSyncInProgress())
        }
    }

    fun loadTicketCount() {
        runInBackground {
            val ticketManager = TicketManager.getInstance()
            val count = ticketManager.getTicketCount()
            ticketCount.postValue(count)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the decoded bitmap reference when the ViewModel is cleared.
        cachedBitmap = null
    }

}

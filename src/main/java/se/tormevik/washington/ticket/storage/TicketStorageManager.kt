/*
 * Keeps an in-memory map of ticket view models in step with the persistent ticket storage and the
 * bundle DAO. It also acts as the callback target for three synchronizers: the ticket-list sync
 * handler, the aztec (signed MTB) scheduler and the device-key scheduler. Construction registers
 * this object on all three and then loads session info, tickets and the device key. Sync results
 * arrive through the overridden callbacks. These write to storage, rebuild or patch the map,
 * schedule expiry or access work and then notify registered listeners or send broadcasts. Ticket
 * state is guarded by ticketLock, the device key by deviceKeyLock and the listener list by its own
 * monitor.
 */
package se.tormevik.washington.ticket.storage

import android.content.Intent
import app.converter.ColorConverter
import app.converter.Converter
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.toListOrEmpty
import se.tormevik.washington.DateUtils
import se.tormevik.washington.ExternalTicketNotifier
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.TimeSource
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.BundleDao
import se.tormevik.washington.data.model.SignedBundleMtb
import se.tormevik.washington.data.model.toTicketViewModel
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.messagequeue.TicketMessageSender
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.net.TicketApi
import se.tormevik.washington.ticket.OverdueTicketManager
import se.tormevik.washington.ticket.TicketExpiryScheduler
import se.tormevik.washington.ticket.TicketListener
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketMetadataPair
import se.tormevik.washington.ticket.TicketModelConverter
import se.tormevik.washington.ticket.TicketViewedState
import se.tormevik.washington.ticket.isInBorrowed
import se.tormevik.washington.ticket.filterByStates
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.getTicketState
import se.tormevik.washington.ticket.isGoodwillOrGiven
import se.tormevik.washington.ticket.data.DeviceKey
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.ticket.data.SignedTicketData
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.mtb.MtbToken
import se.tormevik.washington.ticket.sync.AztecSynchronizer
import se.tormevik.washington.ticket.sync.DeviceKeySyncScheduler
import se.tormevik.washington.ticket.sync.ExternalTicketAccessBackgroundWorker
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.ticket.sync.TicketKind
import se.tormevik.washington.ticket.sync.TicketSyncHandler
import se.tormevik.washington.ticket.view.TicketPattern
import se.tormevik.washington.utils.Base64Utils
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Implements three callback interfaces so that it can pass itself to the synchronizers it creates.
 * The ticket API and response handler parameters are not kept as fields; they are used only to
 * build those synchronizers.
 */
class TicketStorageManager(
    private val ticketStorage: TicketStorage,
    ticketSyncBackendApi: TicketApi,
    private val ticketSynchronizer: TicketSyncHandler,
    private val ticketPatternConverter: Converter<List<TicketPatternDataModel>, List<TicketPattern>>,
    securityManager: ApiResponseHandler?,
    private val timeManager: TimeSource,
    private val messageQueue: TicketMessageSender?,
    private val boBBundleDao: BundleDao,
) : TicketSyncHandler.SyncCallback, AztecSynchronizer.SyncListener,
    DeviceKeySyncScheduler.DeviceKeySyncListener {

    /**
     * Metadata pair passed into every view-model conversion. It is replaced by loadSessionInfo,
     * setSessionInfo and onSyncCompleted, which may set it to null.
     */
    private var sessionInfo: TicketMetadataPair? = null
    /**
     * Holds a key only when the stored payload's decoded device id matched the active order, or
     * after setDeviceKey's storage write reported success.
     */
    private var deviceKey: DeviceKey? = null
    /**
     * Set to true at the end of every loadDeviceKey, even when no valid key was found. Nothing
     * here sets it back to false.
     */
    private val deviceKeyLoaded = AtomicBoolean()
    /**
     * Guarded by synchronizing on the list itself, not on ticketLock, so listener callbacks can
     * run while ticket state is unlocked.
     */
    private val listeners: MutableList<TicketListener> = ArrayList()
    /**
     * Insertion order follows loadTickets: purchases first, then bundles. Bundle view models are
     * keyed by bundle id. When an id repeats, the later put replaces the earlier entry.
     */
    private val ticketsById: MutableMap<String, TicketViewModel> = LinkedHashMap()
    /**
     * Property initializers run before the init block, so both synchronizers already exist when
     * init registers listeners on them.
     */
    private val ticketSyncScheduler =
        AztecSynchronizer(ticketSyncBackendApi, this, securityManager)
    private val deviceKeySynchronizer = DeviceKeySyncScheduler(ticketSyncBackendApi, securityManager)

    /**
     * Listeners are registered before reload, so callbacks can find this object wired up as soon
     * as loading has begun.
     */
    init {
        ticketSynchronizer.setSyncCallback(this)
        ticketSyncScheduler.setListener(this)
        deviceKeySynchronizer.setListener(this)
        reload()
    }

    /**
     * A last sync time of 0 means no sync has been recorded yet. getDeviceKey uses this to skip
     * its missing-key log.
     */
    private val isTimestampZero: Boolean
        get() = AppContainer.appDataStorageProvider.getLastSyncTime() == 0L

    /**
     * The main-thread check runs only once the app context is ready, so the object can be built
     * before that. Session info is loaded first because loadTickets converts tickets with it.
     */
    private fun reload() {
        if (AppContainer.isAppContextReady()) AppUtils.checkMainThread()
        loadSessionInfo()
        loadTickets(true)
        loadDeviceKey()
    }

    private fun loadSessionInfo() {
        synchronized(ticketLock) { sessionInfo = ticketStorage.getActiveTicket() }
    }

    /** Reads the device key from storage. */
    fun loadDeviceKey() {
        // The stored key is trusted only if its base64-decoded deviceId equals the active order's
        // id. Any other outcome leaves the in-memory key null.
        Logger.fatal(tag, "Loading device key from storage...")
        synchronized(deviceKeyLock) {
            var deviceKey: DeviceKey? = null
            val ticketStorageDeviceKey = ticketStorage.getTicketPayload()
            Logger.fatal(tag, "Checking to see if we have a correct device id")
            val deviceId = ticketStorageDeviceKey?.deviceId
            // Both a null deviceId and a mismatch fall through to the else branch.
            if (deviceId != null && Base64Utils.decodeBase64(deviceId) == AppContainer.appDataStorageProvider.getActiveOrder()?.id) {
                Logger.fatal(tag, "Valid key")
                deviceKey = ticketStorage.getTicketPayload()
            } else {
                Logger.audit(
                    tag,
                    deviceId?.let { "Invalid key" } ?: "Missing key in result"
                )
            }

            // This assignment sits outside the branch, so an invalid or missing stored key also
            // clears any key held before.
            this.deviceKey = deviceKey
            deviceKeyLoaded.set(true)
            Logger.fatal(tag, "Device key loaded from storage")
        }

        // Sent after deviceKeyLock is released, and sent on every call whether or not a key was
        // found.
        AppContainer.getApplicationContext()
            .sendBroadcast(Intent("se.tormevik.washington.DEVICE_KEY_UPDATED"))
    }

    /** Loads the stored tickets and bundles into memory. */
    fun loadTickets(notify: Boolean) {
        // Rebuilds the map from scratch. If converting the stored purchases throws NPE or
        // IllegalArgumentException, the storage is wiped and the method returns with an empty map.
        // In that case no bundles are added and no broadcast is sent.
        Logger.fatal(tag, "Loading tickets from storage...")
        synchronized(ticketLock) {
            ticketsById.clear()
            val ticketDataModels = ticketStorage.getPurchases()
            val tickets: MutableList<TicketViewModel>
            try {
                tickets = convertTickets(ticketDataModels, sessionInfo).toMutableList()
            } catch (e: NullPointerException) {
                ticketStorage.clear()
                Logger.error(tag, "Ticket storage corrupted, invalidated.")
                return
            } catch (e: IllegalArgumentException) {
                ticketStorage.clear()
                Logger.error(tag, "Ticket storage corrupted, invalidated.")
                return
            }

            // runBlocking suspends the DAO read while ticketLock is still held, so every other
            // ticket operation waits until the bundles are loaded.
            val bundleTickets = runBlocking {
                boBBundleDao.getAll().orEmpty().map { bundle ->
                    bundle.toTicketViewModel(sessionInfo)
                }
            }
            // Bundles are converted with the same sessionInfo as the purchases, so both sets
            // reflect the same metadata.
            tickets.addAll(bundleTickets)

            // Bundles come after purchases, so a bundle whose id equals a purchase's id overwrites
            // it in the map.
            for (ticket in tickets) {
                ticketsById[ticket.id] = ticket
            }

            Logger.fatal(tag, "${tickets.size} tickets loaded from storage")
            // removeTicketMetadata, addLentTicket and onSyncCompleted pass false and do their own
            // follow-up. reload, setTicketReturning and addBorrowedTicket pass true.
            if (notify)
                AppContainer.getApplicationContext()
                    .sendBroadcast(Intent("se.tormevik.washington.TICKETS_UPDATED"))
        }
    }

    /** Removes all tickets. */
    fun clearTickets() {
        synchronized(ticketLock) {
            // Only ticket storage and the map are cleared. Bundle rows in the DAO are left, so a
            // later loadTickets brings bundle view models back.
            ticketStorage.clear()
            ticketsById.clear()
            ticketStorage.getPurchases().forEach { ticket ->
                ticket.mtb?.let {
                    AppContainer.getNotificationHandler().cancelNotificationByTag(it.ticketId)
                }
            }
            // Shortcuts are refreshed only on platforms where the notifier reports shortcut
            // support. The same guard appears wherever the ticket set changes.
            if (ExternalTicketNotifier.isShortcutApiSupported())
                ExternalTicketNotifier.refreshShortcuts(AppContainer.getApplicationContext())
        }
    }

    /**
     * Removes all stored tickets and schedules a sync.
     *
     * @param syncReason information about the reason for the sync
     */
    fun syncTickets(syncReason: SyncType, forceSync: Boolean) {
        // Every stored ticket id is removed as a Ticket kind. removeTickets also cancels
        // notifications and removes geography circles. Example: with three stored ids, all three
        // are dropped and expiry cancelled, and the sync is requested with resync=true; with none,
        // resync=false.
        AppUtils.checkMainThread()
        synchronized(ticketLock) {
            val ticketIds = ticketStorage.getTicketIds()
            val ticketIdsAndKinds = ticketIds.map { it to TicketKind.Ticket }
            removeTickets(ticketIdsAndKinds)
            for (ticketId in ticketIds) {
                ticketsById.remove(ticketId)
                TicketExpiryScheduler.cancelExpiry(ticketId)
            }
            scheduleSync(ticketIds.isNotEmpty(), syncReason, forceSync)
        }
    }

    /** Removes the ticket metadata for the given ticket. */
    fun removeTicketMetadata(ticketId: String?) {
        // On success, session info and the map are rebuilt without a broadcast. Then every active
        // ticket's signed-MTB sync is rescheduled.
        AppUtils.checkMainThread()
        synchronized(ticketLock) {
            if (ticketStorage.removeTicket(ticketId)) {
                loadSessionInfo()
                loadTickets(false)
                scheduleSignedMtbSync(false)
            } else {
                Logger.error(tag, "Tried to remove a ticket metadata object, but it failed")
            }
        }
    }

    /** Removes a previously registered listener. */
    fun removeListener(listener: TicketListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * Remove tickets in storage, memory, and expiry manager.
     *
     * @param resourceIds list of ticket resource ids to remove.
     */
    fun removeTickets(resourceIds: List<Pair<String, TicketKind>>) {
        // Ids are grouped by kind because the two kinds live in different stores. Ticket ids go to
        // ticket storage plus notification, circle and shortcut cleanup. Bundle ids go to the DAO
        // only, and their map entries stay until the next loadTickets.
        synchronized(ticketLock) {
            val resourceIdsByKind = resourceIds.groupBy { it.second }
            // groupBy creates no empty groups, so a present Ticket group always holds at least one
            // id.
            resourceIdsByKind[TicketKind.Ticket]?.map { it.first }?.takeIf { it.isNotEmpty() }
                ?.let { ticketIds ->
                    ticketStorage.removeTicketIds(ticketIds)
                    for (ticketId in ticketIds) {
                        ticketsById.remove(ticketId)
                        AppContainer.getNotificationHandler().cancelNotificationByTag(ticketId)
                    }
                    AppContainer.getGeographyProvider().removeCircles(ticketIds)
                    if (ExternalTicketNotifier.isShortcutApiSupported())
                        ExternalTicketNotifier.refreshShortcuts(AppContainer.getApplicationContext())
                }
            resourceIdsByKind[TicketKind.Bundle]?.map { it.first }
                ?.let { bundleIds ->
                    runBlocking { boBBundleDao.deleteByBundleIds(bundleIds) }
                }
        }
    }

    fun scheduleAztecSync(ticketId: String, forceUpdate: Boolean, force: Boolean, context: Boolean) {
        // Resolves the view model from the map, because the scheduler works on view models rather
        // than on ids. The three booleans are passed through unchanged.
        Logger.analytics(tag, "Scheduling sync of aztec for ticket $ticketId")
        val ticket = ticketsById[ticketId]
        if (ticket != null) {
            ticketSyncScheduler.scheduleSync(
                AppContainer.getApplicationContext(),
                NtpTimeManager.getInstance().now(),
                ticket,
                forceUpdate, force, context
            )
        } else {
            // A fresh Exception is passed only so that the log carries the caller's stack trace.
            Logger.debugWithError(
                tag,
                "Ticket $ticketId not found in storage", Exception()
            )
        }
    }

    fun scheduleDeviceKeySync(deviceKey: DeviceKey?, backoff: Boolean, force: Boolean, context: Boolean) {
        Logger.analytics(tag, "Scheduling sync of device key")
        // Passes the key, the NTP time and the three flags straight to the device-key scheduler.
        deviceKeySynchronizer.scheduleNextSync(
            deviceKey,
            NtpTimeManager.getInstance().now(), backoff, force, context
        )
    }

    /** Schedule sync of all active tickets. */
    fun scheduleSignedMtbSync(context: Boolean) {
        Logger.analytics(tag, "Scheduling sync of signed mtb for all active tickets")
        // Uses NTP time rather than timeManager, like the other scheduling calls here.
        ticketSyncScheduler.scheduleAllSyncs(
            AppContainer.getApplicationContext(),
            NtpTimeManager.getInstance().now(),
            context
        )
    }

    fun setTicketReturning(ticketId: String) {
        synchronized(ticketLock) {
            // Storage is not changed here. The method only confirms that the id is stored, then
            // reloads session info and tickets with a broadcast.
            if (ticketStorage.containsTicketId(ticketId)) {
                loadSessionInfo()
                loadTickets(true)
            } else {
                Logger.error(tag, "Tried to set ticket as returning, but failed")
            }
        }
    }

    fun setSessionInfo(sessionInfo: TicketMetadataPair?) {
        // Replaces the metadata used by later conversions. Existing view models are not rebuilt
        // until the next loadTickets.
        this.sessionInfo = sessionInfo
    }

    /** Marks that a ticket has been viewed. */
    fun markTicketViewed(ticketId: String) {
        AppUtils.checkMainThread()
        synchronized(ticketLock) {
            // takeUnless turns an already-viewed ticket into null, so repeat calls write nothing
            // and send no broadcast.
            val ticket = ticketsById[ticketId]?.takeUnless { it.hasBeenViewed }
            if (ticket != null) {
                // The in-memory flag is set before persisting. Bundle-backed tickets persist
                // through a DAO copy with viewed=true, and all others through a TicketViewedState
                // record.
                ticket.hasBeenViewed = true
                val bundleResponse = ticket.boBBundleResponse
                if (bundleResponse != null) {
                    runBlocking {
                        boBBundleDao.updateBundle(bundleResponse.copy(viewed = true))
                    }
                } else {
                    ticketStorage.saveTicketItems(listOf(TicketViewedState(ticketId, true)))
                }
                AppContainer.getApplicationContext()
                    .sendBroadcast(Intent("se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED"))
            }
        }
    }

    /** Marks all tickets in the given state as viewed. */
    fun updateViewedState(ticketState: TicketStatus) {
        AppUtils.checkMainThread()
        synchronized(ticketLock) {
            // The bundle pass must run before the second pass below. The second pass sets
            // hasBeenViewed, which would make this filter skip every ticket. updateAll is called
            // even when the list is empty.
            runBlocking {
                val bundlesToUpdate = ticketsById.values
                    .mapNotNull { ticket ->
                        ticket
                            .takeIf { it.getState() == ticketState && !it.hasBeenViewed }
                            ?.boBBundleResponse
                            ?.copy(viewed = true)
                    }
                boBBundleDao.updateAll(bundlesToUpdate)
            }
            // Every matching unviewed ticket is flagged and gets a TicketViewedState record,
            // bundle-backed ones included. Storage is written and the broadcast sent only when at
            // least one ticket matched.
            val updateSet = ticketsById.values.mapNotNull { ticket ->
                if (ticket.getState() != ticketState || ticket.hasBeenViewed)
                    null
                else {
                    ticket.hasBeenViewed = true
                    TicketViewedState(ticket.id, true)
                }
            }
            if (updateSet.isNotEmpty()) {
                ticketStorage.saveTicketItems(updateSet)
                AppContainer.getApplicationContext()
                    .sendBroadcast(Intent("se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED"))
            }
        }
    }

    /**
     * Schedule sync of the ticketlist.
     *
     * @param syncReason information about the reason for the sync
     */
    @Synchronized
    fun scheduleSync(resync: Boolean, syncReason: SyncType, forceSync: Boolean) {
        // @Synchronized locks on this instance, not on ticketLock. When there is no active order,
        // an empty order id is sent, and the ticket cache tag is read fresh on each call.
        ticketSynchronizer.requestSync(
            TicketManager.getInstance(),
            AppContainer.appDataStorageProvider.getActiveOrder()?.id.orEmpty(), resync, syncReason,
            AppContainer.appDataStorageProvider.getTicketCacheTag(), forceSync
        )
    }

    /**
     * Something went wrong during the sync.
     *
     * @param syncReason the reason why the ticket sync happened
     */
    override fun onTicketResult(
        errorViewModel: ErrorViewModel, offlineMode: Boolean,
        syncReason: SyncType
    ) {
        // Each registered listener receives the error view model, the offline flag and the sync
        // reason through onTicketLoaded.
        synchronized(listeners) {
            for (listener in listeners.toListOrEmpty()) {
                Logger.verbose(tag, "TicketSyncFailed")
                listener.onTicketLoaded(errorViewModel, offlineMode, syncReason)
            }
        }
    }

    /**
     * Updates ticket data payload in storage and in memory.
     *
     * @param payload a new device key object to store.
     */
    fun setDeviceKey(payload: DeviceKey?) {
        // The in-memory key changes only when the store call returns exactly true, so a false or
        // null result keeps the previous key. onFetched calls this while already holding
        // deviceKeyLock, which works because JVM monitors are reentrant.
        synchronized(deviceKeyLock) {
            if (ticketStorage.storeTicketPayload(payload) == true)
                deviceKey = payload
        }
    }

    /** Takes a ticket data payload and updates storage and in memory copies of device key. */
    override fun onFetched(result: DeviceKey) {
        // A key without an update schedule is not stored. The next sync is still scheduled from
        // it, with all three flags false.
        synchronized(deviceKeyLock) {
            if (result.updateSchedule == null)
                Logger.error(
                    tag,
                    "No update schedule in device key object"
                )
            else setDeviceKey(result)

            deviceKeySynchronizer.scheduleNextSync(result, NtpTimeManager.getInstance().now(), false, false, false)
        }

        // Listeners are notified with onCompleted after deviceKeyLock is released, so a listener
        // can call getDeviceKey without blocking on it.
        synchronized(listeners) {
            for (listener in listeners.toListOrEmpty()) {
                listener.onCompleted()
            }
        }
    }

    /**
     * Adds a ticket to memory and storage.
     *
     * @param ticketViewModel a TicketViewModel to be saved.
     */
    fun saveTicket(ticketViewModel: TicketViewModel) {
        // A view model may carry a purchase data model, a bundle, or both. Each present part is
        // written to its own store before the map entry is replaced.
        synchronized(ticketLock) {
            ticketStorage.setPurchases(listOfNotNull(ticketViewModel.dataModel))
            val bundle = ticketViewModel.boBBundleResponse
            if (bundle != null)
                runBlocking { boBBundleDao.insert(bundle) }
            ticketsById[ticketViewModel.id] = ticketViewModel
            // Access work and shortcuts need an application context, so they are skipped before
            // the context is ready.
            if (AppContainer.isAppContextReady()) {
                scheduleExpiry(listOfNotNull(ticketViewModel.dataModel))
                if (ExternalTicketNotifier.isShortcutApiSupported())
                    ExternalTicketNotifier.refreshShortcuts(AppContainer.getApplicationContext())
            }
        }
        // The message-queue send and the bundle fetch happen outside ticketLock. The send runs on
        // a new thread and the fetch in a coroutine.
        ticketViewModel.dataModel?.let { ticket ->
            Thread { messageQueue?.sendTicket(ticket, timeManager.now()) }.start()
        }
        ticketViewModel.boBBundleResponse?.let { bundleTicket ->
            AppContainer.getDefaultScope().launch {
                AppContainer.getTicketRepository()
                    .fetchTicketBundles(this, listOf(bundleTicket), timeManager.now())
            }
        }
    }

    /**
     * Schedule sync related to a ticket.
     *
     * @param ticketId the id to look for.
     * @param ticketReference object reference for the requester of the update.
     */
    fun scheduleTicketSync(
        ticketId: String?,
        ticketSecret: String?,
        force: Boolean,
        ticketReference: Any?
    ) {
        // Passes the id, secret, force flag and requester reference to the aztec scheduler
        // unchanged.
        ticketSyncScheduler.fetchTicket(ticketId, ticketSecret, force, ticketReference)
    }

    /**
     * Retrieved a signed MTB object.
     *
     * @param result a SignedTicketData object with the signed aztec data.
     * @param ticketId ID of the ticket that was synced.
     * @param isBundle indicates wheter the ticket is a bundle.
     */
    override fun onTicketSynced(
        ticketId: String,
        isBundle: Boolean,
        result: SignedTicketData
    ) {
        synchronized(ticketLock) {
            // A missing update schedule is only logged. The bundle branch below replaces it with
            // an empty list.
            if (result.signedMtb.updateSchedule == null)
                Logger.verbose(tag, "No update schedule in new aztec info")

            // This return leaves the whole method, so an unknown ticket id also skips the listener
            // notification below.
            val ticket = ticketsById[ticketId] ?: return
            val patterns = ticketPatternConverter.convert(result.patterns)

            // A bundle is rebuilt as a new view model stamped with the current NTP sync time. A
            // plain ticket has its data model and view model patched in place.
            if (isBundle) {
                val bundleResponse = ticket.boBBundleResponse
                if (bundleResponse != null) {
                    runBlocking {
                        val signedMtb = result.signedMtb.run {
                            // Null fields of the signed MTB become empty strings and an empty
                            // schedule, because SignedBundleMtb is built from non-null values
                            // here.
                            SignedBundleMtb(
                                bundleResponse.bundle.bundleId,
                                issuedAt ?: "",
                                mtb ?: "",
                                expiry ?: "",
                                updateSchedule ?: emptyList()
                            )
                        }

                        val updatedBundle = bundleResponse.copy(
                            signedMtb = signedMtb,
                            patterns = result.patterns
                        )
                        boBBundleDao.insert(updatedBundle)
                        val viewModel = updatedBundle.toTicketViewModel(sessionInfo)
                        viewModel.lastMtbSyncTime = NtpTimeManager.getInstance().now()
                        ticketsById[bundleResponse.bundle.bundleId] = viewModel
                    }
                    // The bundle fetch is launched with bundleResponse as it was before the
                    // update, outside the runBlocking block.
                    AppContainer.getDefaultScope().launch {
                        AppContainer.getTicketRepository()
                            .fetchTicketBundles(this, listOf(bundleResponse), timeManager.now())
                    }
                }
            } else {
                val ticketData = ticket.dataModel
                if (ticketData != null) {
                    // The data model is changed in place before being persisted, so the view model
                    // that shares it sees the new MTB and patterns at once.
                    ticketData.signedMtb = result.signedMtb
                    ticketData.patterns = result.patterns

                    ticket.patterns = patterns
                    val mtbData = ticketData.signedMtb
                    if (mtbData != null)
                        ticket.mtb = MtbToken(mtbData)
                    ticketStorage.setPurchases(listOf(ticketData))
                    Thread { messageQueue?.sendTicket(ticketData, timeManager.now()) }.start()
                }
            }
            // Every successful sync, bundle or not, schedules the next aztec sync for the same id,
            // with the three flags false.
            scheduleAztecSync(ticketId, false, false, false)
        }
        // Each listener receives onFailure with the ticket id after ticketLock has been released.
        synchronized(listeners) {
            for (listener in listeners.toListOrEmpty()) {
                listener.onFailure(ticketId)
            }
        }
    }

    override fun onFetchFailed(backoff: Boolean) {
        Logger.error(tag, "Not able to retrieve device key")
        // A retry with a null key is scheduled only when backoff is true. Either way, each
        // listener receives onCancelled.
        synchronized(deviceKeyLock) {
            if (backoff)
                deviceKeySynchronizer.scheduleNextSync(
                    null, NtpTimeManager.getInstance().now(),
                    false, false, false
                )
        }
        synchronized(listeners) {
            for (listener in listeners.toListOrEmpty()) {
                listener.onCancelled()
            }
        }
    }

    /**
     * Adds ticket items to memory and storage.
     *
     * @param ticketsToUpdateOrAdd a list of TicketDataModels to add to the in-memory list.
     * @param bundlesToUpdateOrAdd a list of BoBBundleResponseDataModel to add to the list.
     * @param replace whether the given ticket items should be stored and the tickets reloaded.
     * @param ticketIdsToAdd a list of fully loaded ticket IDs that should be considered for logging.
     * @param updateFromDate whether we should set the stored update date as well.
     * @param syncReason the reason for the actual sync
     */
    override fun onSyncCompleted(
        ticketsToUpdateOrAdd: List<TicketDataModel>,
        bundlesToUpdateOrAdd: List<BoBBundleResponseDataModel>,
        replace: Boolean,
        refreshAll: Boolean,
        ticketIdsToAdd: List<Pair<String, TicketKind>>,
        metadata: TicketMetadataPair?,
        updateFromDate: Boolean,
        syncReason: SyncType
    ) {
        // These are filled under ticketLock but used after it is released, so that logging and the
        // bundle fetch do not run while the lock is held.
        var ticketsToLogCopy: List<TicketDataModel> = emptyList()
        var bundlesToSync: List<BoBBundleResponseDataModel> = emptyList()
        synchronized(ticketLock) {
            if (AppContainer.isAppContextReady()) {
                // Any completed sync clears the pending-initial-sync flag, but only once the app
                // context is ready.
                AppContainer.appDataStorageProvider.isInitialSyncPending = false
            }
            // The sync's metadata replaces sessionInfo before loadTickets, so the rebuilt view
            // models use it. A null metadata clears it.
            sessionInfo = metadata
            // A single timestamp serves the state filters below and the saved sync dates, so all
            // of them agree.
            val now = timeManager.now()
            // Only a replacing sync touches storage. Stored data goes in first, then the map is
            // rebuilt without a broadcast. After that come access scheduling, notification cleanup
            // for matched ids and expiry handling.
            if (replace) {
                ticketStorage.setPurchases(ticketsToUpdateOrAdd)
                if (bundlesToUpdateOrAdd.isNotEmpty()) {
                    runBlocking { boBBundleDao.insertAll(bundlesToUpdateOrAdd) }
                }
                loadTickets(false)
                scheduleExpiry(ticketsToUpdateOrAdd)
                removeStaleTickets(ticketIdsToAdd)
                handleTickets(ticketsToUpdateOrAdd)
            }
            if (ExternalTicketNotifier.isShortcutApiSupported())
                ExternalTicketNotifier.refreshShortcuts(AppContainer.getApplicationContext())
            if (ticketIdsToAdd.isNotEmpty()) {
                // Example: with ticketIdsToAdd = [("A", Ticket), ("B", Bundle)], a purchase whose
                // MTB ticket id is "A" and is not USED at now is logged. The bundle with id "B" is
                // fetched if its view model is not USED. A purchase with MTB id "B" is not logged,
                // because the kinds differ.
                ticketsToLogCopy = ticketsToUpdateOrAdd.filter { it.mtb != null && it.mtb?.ticketId.toString() to TicketKind.Ticket in ticketIdsToAdd }
                    .filter { it.getTicketState(now) != TicketStatus.USED }
                bundlesToSync = bundlesToUpdateOrAdd.filter { it.bundle.bundleId to TicketKind.Bundle in ticketIdsToAdd }
                    .filter { it.toTicketViewModel(metadata).getState(now) != TicketStatus.USED }
            }
            synchronized(listeners) {
                for (listener in listeners.toListOrEmpty()) {
                    // Listeners are told to refresh fully when the sync either replaced data or
                    // asked for refreshAll.
                    listener.onRefresh(refreshAll || replace, updateFromDate, syncReason)
                }
            }
            // The sync timestamp is saved on a separate thread, so TicketManager and overdue
            // handling run outside this callback.
            Thread { saveTimestamp(now, updateFromDate) }.start()
        }
        if (ticketsToLogCopy.isNotEmpty()) {
            Thread { logTickets(this, ticketsToLogCopy) }.start()
        }
        if (bundlesToSync.isNotEmpty()) {
            AppContainer.getDefaultScope().launch {
                AppContainer.getTicketRepository()
                    .fetchTicketBundles(this, bundlesToSync, timeManager.now())
            }
        }
    }

    /** Callback from synchronizer that a MTB could not be fetched. */
    override fun onSyncFailed(ticketId: String, fromBundle: Boolean) {
        // The stored MTB is cleared only when the ticket is in the map, its MTB has expired and it
        // has a purchase data model. Other failures leave storage alone. Each listener receives
        // onMessage either way.
        synchronized(ticketLock) {
            val ticket = ticketsById[ticketId]
            if (ticket != null && ticket.isMtbExpired()) {
                val ticketData = ticket.dataModel
                if (ticketData != null) {
                    ticketData.signedMtb = null
                    ticketStorage.setPurchases(listOf(ticketData))
                }
            }
        }
        synchronized(listeners) {
            for (listener in listeners.toListOrEmpty()) {
                listener.onMessage(ticketId)
            }
        }
    }

    /**
     * Adds a borrowed ticket to memory and storage.
     *
     * @param ticketMetadataDataModel ticket metadata object to store.
     */
    fun addBorrowedTicket(ticketMetadataDataModel: LoanedTicket) {
        AppUtils.checkMainThread()
        synchronized(ticketLock) {
            // This calls the storage's deleteTicket. On success, session info and the map are
            // rebuilt with a broadcast, and pending aztec syncs for the ticket are cancelled.
            if (ticketStorage.deleteTicket(ticketMetadataDataModel)) {
                loadSessionInfo()
                loadTickets(true)
                scheduleTicketRemoval(ticketMetadataDataModel.ticketId)
            } else {
                Logger.error(tag, "Tried to add borrowed ticket metadata, but it failed")
            }
        }
    }

    /**
     * Adds a lent ticket to memory and storage.
     *
     * @param ticketMetadataDataModel ticket metadata object to store.
     */
    fun addLentTicket(ticketMetadataDataModel: LoanedTicket) {
        AppUtils.checkMainThread()
        synchronized(ticketLock) {
            // Storage is updated through saveTicket. On success, the map is rebuilt without a
            // broadcast and pending aztec syncs for the ticket are cancelled.
            if (ticketStorage.saveTicket(ticketMetadataDataModel)) {
                loadSessionInfo()
                loadTickets(false)
                scheduleTicketRemoval(ticketMetadataDataModel.ticketId)
            } else {
                Logger.error(tag, "Tried to add lent ticket metadata, but it failed")
            }
        }
    }

    /** Adds a listener for changes in ticket state. */
    fun addListener(listener: TicketListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun scheduleDeviceKey(ticketReference: Any?) {
        // Passes the requester reference to the device-key scheduler's requestSync.
        deviceKeySynchronizer.requestSync(ticketReference)
    }

    /**
     * @param ticketReference object reference for the requester of the update.
     */
    fun scheduleCleanup(ticketReference: Any?) {
        // Cancels the aztec scheduler's pending request for this requester reference.
        ticketSyncScheduler.cancelRequest(ticketReference)
    }

    /**
     * @param ticketId the id of the ticket.
     */
    fun scheduleTicketRemoval(ticketId: String?) {
        // Cancels the aztec scheduler's sync for this ticket id. A null id is passed through
        // unchanged.
        ticketSyncScheduler.cancelSync(ticketId)
    }

    fun scheduleDeviceKeyRemoval(ticketReference: Any?) {
        // Calls the device-key scheduler's fetchDeviceKey with the requester reference.
        deviceKeySynchronizer.fetchDeviceKey(ticketReference)
    }

    /**
     * @param ticketState specific state to filter for. Set to null to get all.
     * @return the TicketViewModel objects in list of the desired state.
     */
    fun getTicketsByState(ticketState: TicketStatus?): List<TicketViewModel> {
        // Uses NTP time, so ticket state is computed from synchronized time rather than the device
        // clock.
        val now = NtpTimeManager.getInstance().now()
        return filterTickets(ticketState, now)
    }

    /** @return the device key currently held in memory. */
    fun getDeviceKey(): DeviceKey? {
        synchronized(deviceKeyLock) {
            // The missing-key log is skipped while no sync has been recorded, when a null key is
            // expected.
            if (this.deviceKey == null && !isTimestampZero)
                Logger.debug(tag, "Hittar ingen device key, detta beror vanligen på timing issues")
            return this.deviceKey
        }
    }

    /** Counts all active tickets. */
    fun countActiveTickets(): Int {
        var result = 0
        synchronized(ticketLock) {
            for (ticket in ticketsById.values) {
                // Counts tickets that are unviewed, have no block time, are not expired and are
                // not used.
                if (!ticket.hasBeenViewed && !ticket.hasTimeOfBlock() && !ticket.isExpired() && !ticket.isUsed()) {
                    result += 1
                    // After an increment past Int.MAX_VALUE the count wraps to a negative number,
                    // so a negative result means overflow.
                    if (result < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
            }
        }
        return result
    }

    /** Gets the message queue. */
    fun getMessageQueue(): TicketMessageSender? {
        return messageQueue
    }

    fun getTicket(ticketId: String): TicketViewModel? {
        // Reads the map under ticketLock. scheduleAztecSync reads it without the lock.
        synchronized(ticketLock) { return ticketsById[ticketId] }
    }

    /** Gets the session info. */
    fun getSessionInfo(): TicketMetadataPair? {
        return sessionInfo
    }

    /**
     * @param ticketState specific state to filter for. Set to null to get all.
     * @param compareDate specific date to use for the state calculation.
     * @return the TicketViewModel objects in list of the desired state.
     */
    fun filterTickets(
        ticketState: TicketStatus?,
        compareDate: Date
    ): List<TicketViewModel> {
        val ret: MutableList<TicketViewModel> = ArrayList()
        // A null state returns every entry in map order. The result is a new list, so callers can
        // iterate it without holding ticketLock.
        synchronized(ticketLock) {
            val tickets = ticketsById.values
            for (ticket in tickets) {
                if (ticketState == null || ticket.getState(compareDate) == ticketState) {
                    ret.add(ticket)
                } else {
                    continue
                }
            }
        }
        return ret
    }

    /** Gets the time manager. */
    fun getTimeManager(): TimeSource {
        return timeManager
    }

    private fun scheduleExpiry(ticketDataModels: List<TicketDataModel>) {
        for (ticketDataModel in ticketDataModels) {
            // Work is enqueued for a ticket only when it has an MTB whose validity end parses as a
            // server date. Other tickets are skipped silently.
            val to = ticketDataModel.mtb?.travelValidityInterval?.toExcluding
            val date: Date? = DateUtils.parseServerDate(to)
            val ticketId = ticketDataModel.mtb?.ticketId
            if (date != null && ticketId != null) ExternalTicketAccessBackgroundWorker.enqueueAccess(
                AppContainer.getApplicationContext(),
                date, ticketId,
                AppContainer.appConfig.getShortcutTicketIcon()
            )
        }
    }

    private fun handleTickets(tickets: List<TicketDataModel>) {
        // With no session info, nothing counts as borrowed, so every ticket gets an expiry
        // scheduled.
        val borrowedTickets = sessionInfo?.borrowedTicketMetadata ?: emptyList()
        for (ticket in tickets) {
            // Example: a ticket with an MTB that appears in the borrowed metadata has its expiry
            // cancelled. A ticket without an MTB, or one not borrowed, has its expiry scheduled.
            if (ticket.mtb == null || !ticket.isInBorrowed(borrowedTickets)) TicketExpiryScheduler.scheduleExpiry(
                ticket
            )
            else TicketExpiryScheduler.cancelExpiry(ticket.mtb?.ticketId)
        }
    }

    private fun removeStaleTickets(activeIds: List<Pair<String, TicketKind>>) {
        // Reads through the tickets property, which takes ticketLock again (reentrant when called
        // from onSyncCompleted) and applies its isValidOn filter before the state filter.
        val ticketViewModels =
            this.tickets.filterByStates(listOf(TicketStatus.UNUSED, TicketStatus.ACTIVE))
        for (vm in ticketViewModels) {
            for ((id, kind) in activeIds) {
                val isBundle = kind == TicketKind.Bundle
                // An id matches only when the kinds agree as well: a Bundle pair matches only a
                // bundle-backed view model. Only notifications of goodwill or given tickets are
                // cancelled; nothing is removed from storage or the map.
                if (vm.id == id && vm.hasBoBBundle() == isBundle) {
                    if (vm.isGoodwillOrGiven()) {
                        AppContainer.getNotificationHandler().cancelNotificationByTag(vm.id)
                    }
                    break
                }
            }
        }
    }

    private fun convertTickets(
        tickets: List<TicketDataModel>,
        sessionInfo: TicketMetadataPair?
    ): List<TicketViewModel> {
        // A new converter is built for each call, so it always uses the session info passed in.
        // Conversion exceptions propagate to loadTickets, which handles two types.
        val converter = TicketModelConverter(ColorConverter(), sessionInfo)
        return tickets.map(converter::convert)
    }

    /** Get current ticket list from in-memory storage. */
    val tickets: List<TicketViewModel>
        get() {
            synchronized(ticketLock) {
                // Once the context is ready, only entries for which isValidOn returns false at the
                // current NTP time are kept. Before that, every entry is copied unfiltered.
                return if (AppContainer.isAppContextReady()) {
                    val now = NtpTimeManager.getInstance().now()
                    buildList {
                        for (ticket in ticketsById.values) {
                            if (!ticket.isValidOn(now))
                                add(ticket)
                        }
                    }
                } else {
                    ticketsById.values.toList()
                }
            }
        }

    /**
     * Reads the atomic flag without taking deviceKeyLock.
     */
    val isDeviceKeyLoaded: Boolean
        get() = deviceKeyLoaded.get()

    val hasActiveTickets: Boolean
        get() {
            // Is true when at least one ticket from the tickets property belongs to someone other
            // than the current user, is not lent and is not overdue. With no tickets it is false.
            AppUtils.checkMainThread()
            return tickets.any {
                !it.isCurrentUser() &&
                        it.ticketMetadata?.ticketType != TicketMetadataViewModel.TicketType.LENT &&
                        !it.isOverdue()
            }
        }

    private fun logTickets(
        manager: TicketStorageManager,
        tickets: List<TicketDataModel>
    ) {
        // The whole batch is sent with a single timestamp. It runs on a worker thread started by
        // onSyncCompleted.
        val now = manager.getTimeManager().now()
        manager.getMessageQueue()?.sendTickets(tickets, now)
    }

    companion object {
        /**
         * The locks live in the companion object, so every instance of this class shares the same
         * two monitors.
         */
        private val tag = TicketStorageManager::class.java.simpleName
        
        /** Lock used for reading/writing regarding tickets, state and other things. */
        private val ticketLock = Any()
        
        /** Lock used for reading/writing regarding the device key. */
        private val deviceKeyLock = Any()

        /**
         * The to-date is always set to the sync time, and the from-date only when updateFromDate
         * is true. Overdue tickets are re-synced after the dates are set.
         */
        private fun TicketStorageManager.saveTimestamp(timestamp: Date, updateFromDate: Boolean) {
            TicketManager.getInstance().setToDate(timestamp)
            if (updateFromDate) TicketManager.getInstance().setFromDate(timestamp)
            OverdueTicketManager.syncOverdueTickets()
        }
    }
}

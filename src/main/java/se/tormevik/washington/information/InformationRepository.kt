/*
 * Keeps a locally stored sync payload of server-provided information (info objects, stop areas,
 * texts, ticket offers, settings, deviations and feature flags) up to date and serves it to
 * callers. A fetch builds a JSON body of the cache tags it already holds and sends it through
 * networkFetcher.loadBalance. The callback records fetch times, and on success storeFetchedResult
 * merges each section whose stored copy is missing or whose response requires an update, all under
 * syncLock. It then persists the payload once and rebuilds the in-memory texts map and info object
 * list. Public entry points compare stored timestamps against intervals read from the stored
 * settings to decide whether to fetch, and report changes through an InformationListener.
 */
package se.tormevik.washington.information

import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.core.util.Pair
import com.google.gson.Gson
import app.converter.DeviationConverter
import app.converter.TravelInfoConverter
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import java.util.concurrent.TimeUnit
import app.models.CacheTags
import app.models.ChangeType
import app.models.InboxItem
import app.models.InfoObjectList
import app.models.OfferCatalog
import app.models.StopAreaList
import app.models.SyncPayload
import app.models.SyncResponse
import app.models.requiresUpdate
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.configuration.StopDetailsDatabase
import se.tormevik.washington.data.dataprovider.DataProvider
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.TicketRepository
import se.tormevik.washington.data.model.ImageAsset
import se.tormevik.washington.data.model.appimages.AppImage
import se.tormevik.washington.inbox.InboxViewedStateManager
import se.tormevik.washington.infoobject.InfoObjectChecker
import se.tormevik.washington.infoobject.InfoObjectImageFetcher
import se.tormevik.washington.infoobject.InfoObjectStore
import se.tormevik.washington.infoobject.isLanguageMatch
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.net.result.ResultCallback
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.view.LoadingIndicator
import se.tormevik.washington.view.model.DeviationList
import se.tormevik.washington.view.model.EmptyState
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingState

/**
 * Construction loads texts synchronously but loads info objects on AppContainer.defaultScope, so
 * visibleInfoObjects returns an empty list until that load finishes.
 */
class InformationRepository {
    private val context: Context = AppContainer.applicationContext
    private val configuration: StopDetailsDatabase = AppContainer.stopDetailsProvider
    private val repository: TicketRepository = AppContainer.appDataStorageProvider
    private val networkFetcher: DataProvider = AppContainer.dataProvider
    /**
     * Tracks info objects whose images are queued for download; clearAndStoreInfo reads its
     * pendingCount to decide whether to notify now or wait for the image callback.
     */
    private val infoObjectCache: InfoObjectImageFetcher by lazy {
        AppContainer.infoObjectProvider
    }
    /**
     * Receives every DataResult through handleResponse; fetchWithRequest replaces its listener on
     * each call, so loading states go to the listener of the most recent fetch.
     */
    private val resultLiveData = LoadingIndicator<SyncResponse>()
    /**
     * Maps text id to text; reloadTexts rebuilds it from storedInfo.texts and getConfigValue looks
     * keys up by ConfigKey.toString().
     */
    private var texts: MutableMap<String, String> = mutableMapOf()
    /**
     * Converted info objects from the local database, replaced wholesale by reloadInfoObjects and
     * filtered by visibleInfoObjects.
     */
    private var infoItems: List<InfoObjectViewModel> = emptyList()
    private val infoObjectDatabase = InfoObjectStore(context)
    /**
     * Guards the merge in storeFetchedResult and the due-checks in fetchInfoIfNeeded and
     * checkNewMessages.
     */
    private val syncLock = Any()
    /**
     * Each fetch path passes its own identity object as the request object to loadBalance: the
     * full fetch, the core fetch, the deviations-only fetch and the info-objects-only fetch.
     */
    private val defaultRequestKey = Any()
    private val combinedRequestKey = Any()
    private val deviationsRequestKey = Any()
    private val infoObjectsRequestKey = Any()

    private val infoObjectSync: InfoObjectChecker by lazy {
        InfoObjectChecker(infoObjectDatabase)
    }

    init {
        reloadTexts()
        AppContainer.defaultScope.launch {
            reloadInfoObjects()
        }
    }

    /**
     * Read from the repository on every access, so each use sees whatever was last written with
     * setSelection.
     */
    private val storedInfo: SyncPayload?
        get() = repository.getSelection()

    /**
     * Zero after setInfoFetchReset(true); isInfoFetchDue adds the message interval to this value.
     */
    private var _nextInfoCheckTime: Long = 0

    /**
     * Keeps only items active at the current NTP time and marks each one new when its id is still
     * unread in InboxViewedStateManager.
     */
    private fun visibleInfoObjects(): List<InfoObjectViewModel> {
        return infoItems.filter { isInfoObjectActive(it) }
            .map { it.copy(isNew = InboxViewedStateManager.isDeviationMessageUnread(id = it.id.toString())) }
    }

    private var _nextMessageCheckTime: Long = 0

    /**
     * Seconds from settings.informationSyncInterval, converted to milliseconds, falling back to
     * 3600 s (3,600,000 ms) when no settings are stored; fetchInfoIfNeeded uses it as the
     * full-fetch validity window.
     */
    val cacheValidityMillis: Long
        get() {
            val configSeconds: Long =
                storedInfo?.settings?.informationSyncInterval?.toLong() ?: DEFAULT_EXPIRY_SECONDS
            return TimeUnit.SECONDS.toMillis(configSeconds)
        }

    /**
     * Seconds from settings.messagesSyncInterval, falling back to 300 s, so the default is 300,000
     * ms; it gates message checks and both isInfoFetchDue and isMessageCheckDue.
     */
    private val messageExpiryDurationMs: Long
        get() {
            val configSeconds: Long =
                storedInfo?.settings?.messagesSyncInterval?.toLong() ?: DEFAULT_CHECK_SECONDS
            return TimeUnit.SECONDS.toMillis(configSeconds)
        }

    /**
     * Falls back to 1 second (1000 ms) when no mtbSigningInterval is stored.
     */
    val refreshMillis: Long
        get() {
            val configSeconds: Long =
                storedInfo?.settings?.mtbSigningInterval?.toLong() ?: 1L
            return TimeUnit.SECONDS.toMillis(configSeconds)
        }

    /**
     * Seconds from settings.syncInterval, defaulting to 300 s, returned as milliseconds (300,000).
     */
    fun getTicketSyncInterval(): Long {
        val configSeconds: Long =
            storedInfo?.settings?.syncInterval?.toLong() ?: DEFAULT_REFRESH_SECONDS
        return TimeUnit.SECONDS.toMillis(configSeconds)
    }

    /**
     * Every result goes to resultLiveData before the branch, so loading state changes for all
     * outcomes. Only a success stores data; each error kind is logged and leaves the stored
     * payload as it was.
     */
    private fun handleResult(
        result: DataResult<SyncResponse>,
        list: List<CacheKey>,
        listener: InformationListener
    ) {
        resultLiveData.handleResponse(result)
        when (result) {
            is DataResult.SuccessResult -> {
                storeFetchedResult(
                    data = result.data, cacheTypes = list, listener = listener
                )
                return
            }
            is DataResult.NetworkErrorResult -> {
                Logger.error(
                    TAG, "Network error when fetching information result."
                )
                return
            }
            is DataResult.NoNetworkErrorResult -> {
                Logger.error(
                    TAG, "No network error when fetching information result."
                )
                return
            }
            is DataResult.ErrorResult -> {
                Logger.error(
                    TAG,
                    "Error when fetching information result " + result.uiState.code
                )
                return
            }
            is DataResult.LoadingResult -> return
        }
    }

    /**
     * A null tag from the server counts as unchanged. Any non-null tag that differs from the
     * stored one counts as changed, including when nothing is stored.
     */
    private fun isPersonalCacheTagChanged(tag: String?): Boolean {
        val stored: String? = AppContainer.providerState.getMessage()
        return tag != null && (tag != stored)
    }

    /**
     * Both bounds are compared with after(): an item whose activeFrom equals the current time is
     * not yet active, while one whose activeTo equals it still is.
     */
    private fun isInfoObjectActive(item: InfoObjectViewModel): Boolean {
        val currentTime: Date = NtpTimeManager.getInstance().now()
        val isStarted = currentTime.after(item.activeFrom)
        val notExpired = !currentTime.after(item.activeTo)
        return isStarted && notExpired
    }

    /**
     * The list is emptied before the load, so readers between the two assignments get no items. A
     * null result from the database is converted as an empty list, and the caller suspends until
     * conversion finishes.
     */
    private suspend fun reloadInfoObjects(): List<InfoObjectViewModel> {
        infoItems = emptyList()
        infoItems = AppContainer.defaultScope.async {
            val infoObjects: List<InboxItem> = infoObjectDatabase.getAllInfoObjects() ?: emptyList()
            TravelInfoConverter().convert(infoObjects)
        }.await()
        return infoItems
    }

    /**
     * Builds a fresh map each time; when two stored texts share an id, the later one wins.
     */
    private fun reloadTexts() {
        texts = mutableMapOf()
        storedInfo?.texts?.values?.forEach { texts.put(it.id, it.text) }
    }

    /**
     * Runs after the image fetch. The cache tag is saved, and hasImagesFor is called, only when
     * infoObjectSync reports that all images match; otherwise the stored tag stays as it was.
     * fullReplace carries whether every info object was saved to the database.
     */
    private fun saveFetchedData(
        images: List<Pair<InboxItem, ImageAsset>>,
        fullReplace: Boolean,
        validObjects: List<InboxItem>,
        versionTag: String
    ) {
        if (infoObjectSync.allImagesMatch(images)) {

            if (fullReplace) {
                saveCacheTag(versionTag)
            }

            infoObjectSync.hasImagesFor(validObjects)
        }
    }

    /**
     * Compares the old database contents with the new list for the news state before clearing, so
     * this order matters. If the clear fails, only a stack trace is logged: no listener call and
     * no tag change. For a non-empty list there are three outcomes. New images were queued, so the
     * tag is saved in the image callback. Nothing is pending, so the listener is notified and the
     * tag is saved if every save succeeded. Earlier downloads are still pending, so it returns
     * silently.
     */
    @WorkerThread
    private fun clearAndStoreInfo(infoObjectList: InfoObjectList, listener: InformationListener) {
        AppUtils.checkMainThread()
        InboxViewedStateManager.updateNews(
            oldList = infoObjectDatabase.getAllInfoObjects(),
            newList = infoObjectList.values,
        )
        Logger.verbose(TAG, "Cache tag differ, dropping all info objects in database")
        if (infoObjectDatabase.clearInfoObjects()) {
            Logger.verbose(TAG, "Old items are cleared")
            val list = infoObjectList.values
            if (list?.isNotEmpty() == true) {
                Logger.verbose(TAG, "Received updated info objects from server")
                var needImageUpdate = false
                // Becomes false as soon as one info object fails to save; the cache tag is then
                // not stored directly, and syncInfoObjects receives false as fullReplace.
                var success = true
                infoObjectList.values?.forEach { infoObject ->
                    if (infoObjectDatabase.saveInfoObject(infoObject)) {
                        // An image is queued only when the object needs one and is not already in
                        // the image cache, so an object is never queued twice.
                        if (infoObjectSync.needsImageUpdate(infoObject) && !infoObjectCache.hasInfoObject(
                                infoObject
                            )
                        ) {
                            infoObjectCache.addInfoObject(infoObject)
                            needImageUpdate = true
                        }
                    } else {
                        Logger.logStackTrace(
                            TAG, "Couldn't save info object to database"
                        )
                        success = false
                    }
                }
                if (needImageUpdate) {
                    syncInfoObjects(
                        success,
                        infoObjectList.values,
                        infoObjectList.cacheTag,
                        listener
                    )
                    return
                } else if (infoObjectCache.pendingCount == 0) {
                    listener.onInfoObjectsChanged(visibleInfoObjects())
                    if (success) {
                        saveCacheTag(infoObjectList.cacheTag)
                    }
                    infoObjectSync.hasImagesFor(infoObjectList.values ?: emptyList())
                    return
                } else {
                    return
                }
            }
            // An empty or missing list counts as a successful full replace: the database stays
            // empty, listeners are told and the new tag is stored.
            infoObjectSync.hasImagesFor(infoObjectList.values ?: emptyList())
            listener.onInfoObjectsChanged(visibleInfoObjects())
            saveCacheTag(infoObjectList.cacheTag)
            return
        }
        Logger.logStackTrace(
            TAG, "Couldn't clear info objects"
        )
    }

    /**
     * Returns true only when the store reports exactly the expected count. For a diff, REMOVE
     * entries are not counted: three diffs with one REMOVE expect applyDiff to return 2. For a
     * full list, replaceStops must return the list size. A response with neither diffs nor values
     * returns false.
     */
    private fun saveStopData(stopAreaList: StopAreaList): Boolean {
        val diffs = stopAreaList.stopAreaDiff
        if (!diffs.isNullOrEmpty()) {
            Logger.verbose(TAG, "Change in stop data discovered, modifying cached result")
            val actual = configuration.applyDiff(stopAreaList.stopAreaDiff)
            val expected = stopAreaList.stopAreaDiff?.filter { it.diffType != ChangeType.REMOVE }?.size

            if (expected != null && actual == expected) {
                return true
            } else {
                val stopCacheTag = storedInfo?.stopAreasCacheTag
                Logger.backendLogger.logError(
                    "Hållplatsförändringar kunde inte sparas ner korrekt i klientdatabasen",
                    ("Skulle spara " + expected + " stycken, men fick sparat: " + actual + " , stopCacheTag= " + stopCacheTag)
                )
                return false
            }
        } else if (stopAreaList.values?.isNotEmpty() == true) {
            Logger.verbose(TAG, "Received new list of stop areas from server")

            val saved = configuration.replaceStops(stopAreaList.values)

            val stopAreas = stopAreaList.values
            if (stopAreas != null && saved == stopAreas.size) {
                return true
            } else {
                Logger.backendLogger.logError(
                    "Hållplatser kunde inte sparas ner korrekt i klientdatabasen"
                )
                return false
            }
        }
        return false
    }

    /**
     * A null payload is passed to the repository unchanged.
     */
    private fun persistCache(payload: SyncPayload?) {
        repository.setSelection(payload)
    }

    /**
     * Sets the tag on one read of the stored payload and writes a fresh read back. When no payload
     * is stored, the tag is dropped and null is passed to setSelection.
     */
    private fun saveCacheTag(tag: String?) {
        storedInfo?.infoObjectsCacheTag = tag
        repository.setSelection(storedInfo)
    }

    /**
     * Starts a ticket pull sync by enqueueing an intent with syncReason PULL to
     * TicketFrontService.
     */
    private fun startTicketSync() {
        val intent: Intent = Intent(
            "se.tormevik.washington.START_TICKET_SYNC"
        )
        intent.putExtra("syncReason", SyncType.PULL)
        TicketFrontService.enqueueWork(context, intent)
    }

    /**
     * Ignores a null response. Inside syncLock it persists an empty payload first if none exists,
     * so every section has a target. It then merges each section into that one object, persists it
     * once and rebuilds the in-memory caches. The listener is notified with the visible info
     * objects whichever sections changed.
     */
    private fun storeFetchedResult(
        data: SyncResponse?,
        cacheTypes: List<CacheKey>,
        listener: InformationListener
    ) {
        if (data == null) {
            return
        }
        synchronized(syncLock) {
            val stored = storedInfo ?: SyncPayload().also(::persistCache)
            val infoObjectsChanged: Boolean
            // Skipped only when a tag is already stored and the response does not require an
            // update. Otherwise infoObjectsChanged is true even when the response has no info
            // objects, which still triggers a reload below.
            if (stored?.infoObjectsCacheTag != null && !requiresUpdate(data.infoObjects)) {
                infoObjectsChanged = false
            } else {
                Logger.verbose(TAG, "Info objects were missing or required update")
                data.infoObjects?.let { clearAndStoreInfo(it, listener) }
                infoObjectsChanged = true
            }

            // A failed or empty save stores an empty tag, so the next request sends "" and asks
            // for the full list again.
            if (storedInfo?.stopAreasCacheTag == null || requiresUpdate(data.stopAreas)) {
                Logger.verbose(TAG, "Stop areas were missing or required update")
                if (stored != null) {
                    val stopAreas = data.stopAreas
                    // Example: a diff whose saved count differs from the expected count stores ""
                    // here rather than the response tag.
                    stored.stopAreasCacheTag =
                        if (stopAreas != null && saveStopData(stopAreas)) data.stopAreas?.cacheTag else ""
                }
            }

            val textsChanged: Boolean
            // When this branch runs with null texts in the response, the stored texts become null,
            // and the next request sends "" for texts.
            if (storedInfo?.texts != null && !requiresUpdate(data.texts)) {
                textsChanged = false
            } else {
                Logger.verbose(TAG, "Text data were missing or required update")
                stored?.texts = data.texts
                textsChanged = true
            }

            if (storedInfo?.ticketOffers == null || requiresUpdate(data.ticketOffers)) {
                // An empty or missing offer list is never stored when ticket offers were requested
                val offersRejected = cacheTypes.contains(CacheKey.TICKET_OFFERS) &&
                    (data.ticketOffers?.values == null || data.ticketOffers?.values?.isEmpty() == true)
                // The guard only applies when TICKET_OFFERS was requested; when this branch runs
                // for any other request list, data.ticketOffers replaces the stored offers as it
                // is.
                if (offersRejected) {
                    Logger.backendLogger.logWarning(
                        "Oväntat värde i Information",
                        "Appen har mottagit en tom lista av ticketoffers, sparar ej"
                    )
                } else {
                    Logger.verbose(TAG, "Ticket offers data were missing or required update")
                    stored?.ticketOffers = data.ticketOffers
                }
            }

            // Download campaign icons whose url changed and drop icons no offer uses any more
            AppContainer.defaultScope.launch {
                // This coroutine may run after the synchronized block has ended; it reads the
                // offers on the merged payload and considers only offers that carry an imageId.
                val campaignOffers = stored?.ticketOffers?.values?.filter { it.imageId != null }
                if (campaignOffers != null) {
                    val storedImages = AppContainer.appImageDatabase.appImageDao()
                        .getImagesOfType(AppImage.ImageType.CAMPAIGN_ICON)
                    for (offer in campaignOffers) {
                        val storedImage = storedImages.firstOrNull { it.imageId == offer.imageId }
                        val imageId = offer.imageId
                        // Downloads when no stored icon has this imageId or when its cache tag
                        // differs from the offer's; an icon whose id and tag both match is left
                        // alone.
                        if (imageId != null && !(storedImage != null && storedImage.imageCacheTag == offer.imageCacheTag)) {
                            AppContainer.appImageRepository.fetchAndSaveAppImage(
                                this,
                                imageId,
                                offer.imageCacheTag,
                                AppImage.ImageType.CAMPAIGN_ICON
                            )
                        }
                    }
                }
                // Runs even when there are no campaign offers, in which case an empty id list is
                // passed.
                AppContainer.appImageDatabase.appImageDao()
                    .deleteImagesNotIn((campaignOffers ?: emptyList()).mapNotNull { it.imageId })
            }

            if (storedInfo?.settings == null || requiresUpdate(data.settings)) {
                Logger.verbose(TAG, "Settings data were missing or required update")
                stored?.settings = data.settings
                // The clock strategy from new settings is applied to NtpTimeManager before the
                // ticket branch below reads the time.
                val clockStrategy = data.settings?.clockStrategy?.getDeviationType()
                if (clockStrategy != null) {
                    NtpTimeManager.getInstance().setTimeSource(clockStrategy)
                }
            }

            if (storedInfo?.deviations == null || requiresUpdate(data.deviations)) {
                Logger.verbose(TAG, "Deviations data were missing or required update")
                // Viewed-state tracking compares the old deviations with the new ones before the
                // stored copy is overwritten; the listener then gets the new deviations, which may
                // be null.
                InboxViewedStateManager.updateDeviations(storedInfo?.deviations, data.deviations)
                stored?.deviations = data.deviations
                listener.onInfoChanged(stored?.deviations)
            }

            if (isPersonalCacheTagChanged(data.personalDeviationsCacheTag)) {
                Logger.verbose(TAG, "Cache tag for personal deviations have changed, trigger a sync")
                // Resetting provider state is the only reaction to a changed personal deviations
                // tag here.
                AppContainer.providerState.reset()
            }

            // buildRequestJson compares this value with CACHE_VERSION; it is greater, so payloads
            // written here pass that check.
            stored?.appVersion = 16100008

            // When the response's tickets tag equals the stored personal tag, only the ticket
            // manager's date is updated, without awaiting it. A null or different tag starts a
            // full ticket pull sync.
            if (data.ticketsCacheTag != null && data.ticketsCacheTag.equals(personalCacheTag)) {
                AppContainer.defaultScope.async {
                    TicketManager.getInstance().setToDate(NtpTimeManager.getInstance().now())
                }
            } else {
                Logger.verbose(TAG, "Cache tag for tickets have changed, trigger a sync")
                startTicketSync()
            }

            val features = data.features
            if (features != null) {
                stored?.featureFlags = features
                // Feature flags are kept both on the payload and in the data store, the latter
                // written asynchronously.
                AppContainer.defaultScope.launch {
                    AppContainer.dataStoreProvider.saveMapItem(features)
                }
            }

            // The single write of all merged sections, done before the in-memory caches are
            // rebuilt from it.
            persistCache(stored)

            if (textsChanged) {
                Logger.verbose(TAG, "Texts have changed, reloading cache")
                reloadTexts()
            }
            if (infoObjectsChanged) {
                Logger.verbose(TAG, "Info objects have changed, reloading cache")
                AppUtils.checkMainThread()
                // Blocks this thread, while syncLock is held, until info objects are reloaded, so
                // the notification below sees the new list.
                runBlocking {
                    reloadInfoObjects()
                }
            }
            listener.onInfoObjectsChanged(visibleInfoObjects())
        }
    }

    /**
     * Builds the request from stored cache tags. A requested section with no stored tag sends "",
     * and the response then carries that section in full; sections not requested are left at the
     * CacheTags defaults.
     */
    @WorkerThread
    private fun buildRequestJson(list: List<CacheKey>): String {
        var offerListCleared: Boolean

        // An empty stored offer list is treated as invalid, and its tag is dropped from the
        // request.
        offerListCleared = storedInfo?.ticketOffers?.values?.isEmpty() ?: false
        if (offerListCleared) {
            Logger.logStackTrace(
                TAG, "We have managed to save an empty list. Let's remove it."
            )
            Logger.backendLogger.logError(
                "Felaktigt sparat tillstånd av ticket offers. Slänger cache-taggen och accepterar nya listan."
            )
        }

        // Offers without a category type or stored by an older app version are fetched again
        val firstOffer = storedInfo?.ticketOffers?.values?.firstOrNull()
        // The && binds before ||: offers are refetched when the first offer has no category type,
        // or when any stored payload has an appVersion below CACHE_VERSION.
        if (firstOffer != null && firstOffer.categoryType == null ||
            storedInfo.let { it != null && it.appVersion < CACHE_VERSION }
        ) {
            Logger.verbose(TAG, "Old ticket offers type stored locally, let's update it!")
            offerListCleared = true
        }

        val cacheTags = CacheTags()
        if (list.contains(CacheKey.INFO_OBJECTS)) {
            val images = infoObjectDatabase.getAllImages()
            // Every stored image must match the current locale's language for the stored tag to be
            // sent; one mismatch sends "" so all info objects come again. With no images at all,
            // all() is true.
            val downloadedImages = images.all {
                isLanguageMatch(it, AppContainer.dataProvider.getLocale().language)
            }
            var infoObjectsCacheTag: String = ""
            if (downloadedImages) {
                val temp: String? = storedInfo?.infoObjectsCacheTag
                if (temp != null) {
                    infoObjectsCacheTag = temp
                }
            }
            cacheTags.infoObjectsCacheTag = infoObjectsCacheTag
        }
        if (list.contains(CacheKey.STOP_AREAS)) {
            cacheTags.stopAreasCacheTag =
                storedInfo?.stopAreasCacheTag ?: ""
        }
        if (list.contains(CacheKey.TEXTS)) {
            cacheTags.textsCacheTag =
                storedInfo?.texts?.cacheTag ?: ""
        }
        if (list.contains(CacheKey.TICKET_OFFERS)) {
            cacheTags.ticketOffersCacheTag =
                if (offerListCleared) "" else storedInfo?.ticketOffers?.cacheTag ?: ""
        }
        if (list.contains(CacheKey.SETTINGS)) {
            cacheTags.settingsCacheTag =
                storedInfo?.settings?.cacheTag ?: ""
        }
        if (list.contains(CacheKey.DEVIATIONS)) {
            cacheTags.deviationsCacheTag =
                storedInfo?.deviations?.cacheTag ?: ""
        }
        if (list.contains(CacheKey.PERSONAL_DEVIATIONS_CACHE_TAG)) {
            // Only a flag; no tag is sent for personal deviations.
            cacheTags.deviationSubscriptions = true
        }
        // Registration, login state and the features flag are set on every request, whichever
        // sections are listed.
        cacheTags.mobileNumber = RegistrationStatus.isPhoneNumberRegistered()
        cacheTags.account = LogoutManager.isLoggedIn()
        cacheTags.features = list.contains(CacheKey.FEATURES)
        return Gson().toJson(cacheTags)
    }

    /**
     * Passes straight through to fetchWithRequest with the caller's request key.
     */
    @WorkerThread
    private fun fetchTypesWithKey(
        list: List<CacheKey>, requestObject: Any, listener: InformationListener
    ) {
        fetchWithRequest(list, requestObject, listener)
    }

    /**
     * The callback first stores the tag (via saveFetchedData) when every image matches, then
     * blocks its thread to reload info objects, and then notifies the listener. A null list,
     * object list or tag is replaced by an empty one.
     */
    private fun syncInfoObjects(
        fullReplace: Boolean,
        validObjects: List<InboxItem>?,
        versionTag: String?,
        listener: InformationListener
    ) {
        infoObjectCache.fetchImages(
            fullReplace,
            validObjects,
            versionTag
        ) { list: List<Pair<InboxItem, ImageAsset>>?, fullReplace, validObjects, versionTag ->
            this@InformationRepository.saveFetchedData(
                list ?: emptyList(),
                fullReplace,
                validObjects ?: emptyList(),
                versionTag ?: ""
            )
            runBlocking {
                reloadInfoObjects()
                listener.onInfoObjectsChanged(visibleInfoObjects())
            }
        }
    }

    @WorkerThread
    private fun fetchWithRequest(
        types: List<CacheKey>,
        requestObject: Any,
        listener: InformationListener
    ) {
        // Holds the JSON request body built from stored cache tags.
        val num = buildRequestJson(types)
        resultLiveData.setListener(object : LoadingIndicator.Listener {
            override fun onStateChanged(loadingData: LoadingState) {
                listener.onLoadingChanged(loadingData)
            }
        })

        networkFetcher.loadBalance(
            num,
            object : ResultCallback<SyncResponse>() {
                override fun onResult(result: DataResult<SyncResponse>) {
                    if (result.isSuccess()) {
                        // Only a fetch covering every CacheKey advances the last full-fetch time;
                        // any successful fetch advances the message check time.
                        if (types.containsAll(CacheKey.values().asList())) {
                            setLastFetchTime(NtpTimeManager.getInstance().now().time)
                        }
                        setLastMessageCheckTime(NtpTimeManager.getInstance().now().time)
                    }
                    // Called for every result, successful or not, after the timestamps above.
                    handleResult(
                        result = result, list = types, listener = listener
                    )
                }
            },
            requestObject
        )
    }

    /**
     * Fetches info objects, deviations and the personal deviations flag together; since this is
     * not every CacheKey, the full-fetch time stays unchanged on success.
     */
    private fun fetchCoreInfo(listener: InformationListener) {
        val types =
            listOf(
                CacheKey.INFO_OBJECTS,
                CacheKey.DEVIATIONS,
                CacheKey.PERSONAL_DEVIATIONS_CACHE_TAG
            )
        fetchWithRequest(
            types = types, requestObject = combinedRequestKey, listener = listener
        )
    }

    /**
     * Returns null both when no deviations are stored and when conversion throws.
     */
    fun getDeviationsViewModel(): DeviationList? {
        val deviations = storedInfo?.deviations
        if (deviations == null) {
            return null
        }
        return try {
            DeviationConverter().convert(deviations)
        } catch (e: Exception) {
            null
        }
    }

    fun getLastFetchTime(): Long {
        return repository.getTimeout()
    }

    /**
     * Falls back to the defaults when ServiceFactory reports the feature disabled or when no
     * settings or intervals are stored.
     */
    fun getLendingPeriods(): List<Int> {
        if (ServiceFactory.isFeatureDisabled) {
            return DEFAULT_DURATIONS
        }
        return storedInfo?.settings?.loanDurationIntervals ?: DEFAULT_DURATIONS
    }

    fun getLastMessageCheckTime(): Long {
        return repository.getDeadline()
    }

    /**
     * Uses the message interval, not cacheValidityMillis. With the default 300 s and
     * _nextInfoCheckTime at 0, any current time after 300,000 ms counts as due. After
     * setInfoFetchReset(false) at time T, it becomes due after T + 300,000.
     */
    fun isInfoFetchDue(): Boolean {
        val now = NtpTimeManager.getInstance().now().time
        return now > _nextInfoCheckTime + messageExpiryDurationMs
    }

    /**
     * Same rule with _nextMessageCheckTime: zero makes it due at once, and a set time T makes it
     * due after T plus the message interval.
     */
    fun isMessageCheckDue(): Boolean {
        val now = NtpTimeManager.getInstance().now().time
        return now > _nextMessageCheckTime + messageExpiryDurationMs
    }

    /**
     * Returns null for any key missing from the loaded texts, including before any texts were
     * stored.
     */
    fun getConfigValue(text: ConfigKey): String? {
        return texts[text.toString()]
    }

    val offers: List<OfferCatalog.Offer>
        get() = storedInfo?.ticketOffers?.values ?: emptyList()

    val personalCacheTag: String?
        get() = repository.getLastLocation()

    fun setLastFetchTime(time: Long) {
        repository.setRetryDelay(time)
    }

    fun setLastMessageCheckTime(time: Long) {
        repository.setDeadline(time)
    }

    /**
     * true stores 0 so the next check is due at once; false stores the current NTP time as the
     * start of a new interval.
     */
    fun setInfoFetchReset(reset: Boolean) {
        _nextInfoCheckTime = if (reset) 0 else
            NtpTimeManager.getInstance().now().time
    }

    fun setMessageFetchReset(reset: Boolean) {
        _nextMessageCheckTime = if (reset) 0 else
            NtpTimeManager.getInstance().now().time
    }

    /**
     * Turning loading off stops the pending loading indicator of the current fetch.
     */
    fun setLoading(loading: Boolean) {
        if (!loading) {
            resultLiveData.cancelLoading()
        }
    }

    fun setPersonalCacheTag(tag: String?) {
        repository.setEmail(tag)
    }

    /**
     * Starts a deviations-only fetch when due or when a fetch is pending; otherwise nothing runs
     * and the listener is not called.
     */
    fun checkMessages(listener: InformationListener, pendingDeviationFetch: Boolean) {
        if (this.isInfoFetchDue() || pendingDeviationFetch) {
            AppContainer.defaultScope.launch {
                fetchTypesWithKey(
                    listOf(CacheKey.DEVIATIONS), deviationsRequestKey, listener
                )
            }
        }
    }

    /**
     * Without a pending fetch the listener gets the current visible list at once, without a
     * network call.
     */
    fun refreshInfoObjects(pendingInfoObjectFetch: Boolean, listener: InformationListener) {
        if (pendingInfoObjectFetch) {
            AppContainer.defaultScope.launch {
                fetchTypesWithKey(
                    listOf(CacheKey.INFO_OBJECTS), infoObjectsRequestKey, listener
                )
            }
        } else {
            listener.onInfoObjectsChanged(visibleInfoObjects())
        }
    }

    /**
     * The defaults request every CacheKey, so a successful default call also advances the last
     * full-fetch time.
     */
    @WorkerThread
    fun fetchInfoTypes(
        types: List<CacheKey> = CacheKey.values().asList(),
        requestObject: Any = defaultRequestKey,
        listener: InformationListener
    ) {
        fetchWithRequest(types, requestObject, listener)
    }

    fun fetchInfoIfNeeded(force: Boolean, fetchListener: InformationListener) {
        AppContainer.defaultScope.launch {
            synchronized(syncLock) {
                val now = NtpTimeManager.getInstance().now().time
                // Fetches when forced, when the stored fetch time lies in the future, when no
                // payload is stored, or when the validity window has passed. Example: last fetch
                // at 10:00 with the default 3600 s is stale only after 11:00.
                val shouldFetch = force || getLastFetchTime() > now || storedInfo == null || Date(
                    now
                ).after(Date(getLastFetchTime() + cacheValidityMillis))
                if (!shouldFetch) {
                    Logger.verbose(
                        TAG,
                        "Information update not needed, last config was fetched " + TimeUnit.MILLISECONDS.toHours(
                            now - getLastFetchTime()
                        ) + " hours ago"
                    )
                    // When no fetch is needed, the listener still gets the current visible objects
                    // and an EmptyState.
                    fetchListener.onInfoObjectsChanged(visibleInfoObjects())
                    fetchListener.onLoadingChanged(EmptyState())
                } else {
                    Logger.verbose(
                        TAG, "Information update needed, fetching information from API"
                    )
                    fetchInfoTypes(listener = fetchListener)
                }
            }
        }
    }

    fun checkNewMessages(listener: InformationListener, force: Boolean) {
        AppContainer.defaultScope.launch {
            synchronized(syncLock) {
                val now = NtpTimeManager.getInstance().now().time
                // Example with the default 300 s interval: a check at 12:00 allows the next one
                // only after 12:05, unless forced.
                val shouldFetch =
                    force || Date(now).after(Date(getLastMessageCheckTime() + messageExpiryDurationMs))
                if (!shouldFetch) {
                    Logger.verbose(
                        TAG,
                        "Not time to check messages yet, last fetch " + TimeUnit.MILLISECONDS.toMinutes(
                            now - getLastMessageCheckTime()
                        ) + " minutes ago."
                    )
                    Logger.verbose(
                        TAG,
                        "Possible to fetch in " + TimeUnit.MILLISECONDS.toMinutes(
                            getLastMessageCheckTime() + messageExpiryDurationMs - now
                        ) + " minutes."
                    )
                } else {
                    Logger.verbose(TAG, "Checking for new messages")
                    // A due check runs the core fetch of info objects, deviations and personal
                    // deviations, not every section.
                    fetchCoreInfo(listener)
                }
            }
        }
    }

    /**
     * The interval defaults are in seconds. DEFAULT_DURATIONS is returned by getLendingPeriods,
     * and CACHE_VERSION is the lowest stored appVersion that keeps the offer cache tag.
     */
    companion object {
        private val TAG = InformationRepository::class.java.simpleName
        private const val DEFAULT_REFRESH_SECONDS = 300L
        private const val DEFAULT_EXPIRY_SECONDS = 3600L
        private const val DEFAULT_CHECK_SECONDS = 300L
        private val DEFAULT_DURATIONS: List<Int> = listOf(240, 480, 1440, 2880, 10080)
        private const val CACHE_VERSION = 16000001
    }
}

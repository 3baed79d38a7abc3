/*
 * Keeps the app's session, purchase, ticket and settings state by forwarding nearly every call to
 * an AppDataProvider, most getters and setters mapping one-to-one onto a storage method. A few
 * values are also held in memory: the selected trip, current purchase, active order, selection and
 * ticket configurator state. Their setters write both memory and storage, but their getters read
 * only memory, so loadFromStorage has to run first to fill them. Boolean settings go through
 * setSettingFlag and hasFlag under the companion's keys. Purchase changes notify the registered
 * NumberRegistrationCallbacks, and inbox and archived message states are also posted to lazily
 * created SingleLiveEvents.
 */
package se.tormevik.washington.data.dataprovider

import app.account.model.LoginResult
import app.models.SyncPayload
import se.tormevik.washington.data.model.VerificationStatusInfo
import se.tormevik.washington.RemoteFeatureFlags.FeatureFlagSet
import se.tormevik.washington.SingleLiveEvent
import basket.BasketItem
import se.tormevik.washington.data.model.CachedGeometry
import se.tormevik.washington.data.model.DeviceInfo
import se.tormevik.washington.data.model.IdentifiedItem
import se.tormevik.washington.data.model.StoredCutCircle
import se.tormevik.washington.data.model.TravelPeriod
import se.tormevik.washington.data.model.purchase.PhoneContact
import se.tormevik.washington.inbox.InboxViewedStateManager
import se.tormevik.washington.inbox.MessageViewedState
import se.tormevik.washington.numberregistration.NumberRegistrationCallback
import se.tormevik.washington.search.SearchPreferences
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorState
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TravelPointViewModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Takes the storage it forwards to. Nothing is read at construction, so every in-memory reference
 * starts out null.
 */
class TicketRepository(dataStorage: AppDataProvider) {
    /**
     * In-memory copy of the stored DeviceInfo, filled by loadFromStorage and setSelectedTrip.
     * getSelectedTrip reads only this copy.
     */
    private val selectedTrip = AtomicReference<DeviceInfo>()

    @Deprecated("Should use encryption", ReplaceWith("PurchasedTicketsProvider.getPurchasedTickets()"))
    fun getPurchasedTickets(): List<PurchasedTicketModel>? {
        return storage.getPurchasedTickets()
    }

    fun setPurchasedTickets(tickets: List<PurchasedTicketModel>?) {
        storage.setPurchasedTickets(tickets)
    }

    /**
     * Plain list of callbacks told about purchase changes. Nothing in this class removes an entry.
     */
    private val listeners = mutableListOf<NumberRegistrationCallback>()

    private val storage: AppDataProvider = dataStorage

    /**
     * In-memory PhoneContact for the purchase in progress, written together with storage by
     * storePurchase.
     */
    private val currentPurchase = AtomicReference<PhoneContact>()

    /**
     * Plain field with no atomic wrapper, mirrored to storage by setSelection.
     */
    private var selection: SyncPayload? = null

    private val activeOrder = AtomicReference<IdentifiedItem>()

    /**
     * Writes memory first and then storage. Passing null clears both.
     */
    private fun storePurchase(phoneContact2: PhoneContact?) {
        currentPurchase.set(phoneContact2)
        storage.setSelectedPhoneContact(phoneContact2)
    }
    /**
     * Reuses the current contact object when there is one and changes it in place, so anyone
     * holding the result of getCurrentPurchase sees the new id and number. Otherwise it starts
     * from a new PhoneContact. For example, with nothing stored, id 5 and number "123" produce a
     * new contact holding those values.
     */
    private fun addPurchasedTicket(ticketTypeId: Long, displayNumber: String?) {
        var ph = getCurrentPurchase()
        if (ph == null) {
            ph = PhoneContact()
        }
        ph.id = ticketTypeId
        ph.normalizedNumber = displayNumber
        storePurchase(ph)
    }

    /**
     * Clears the purchase in memory and storage first, so listeners see no current purchase when
     * onComplete runs.
     */
    fun clearPurchase() {
        storePurchase(null)
        notifyListeners()
    }

    private fun notifyListeners() {
        // Iterates over a snapshot copy, so a callback that adds a listener while being notified
        // does not change the list being walked.
        CopyOnWriteArrayList(listeners).forEach { it.onComplete() }
    }

    fun getPaymentInfo(): LoginResult? {
        return storage.getLoginResult()
    }

    fun setPersistEnabled(persistEnabled: Boolean) {
        storage.setPersistEnabled(persistEnabled)
    }

    /**
     * Storing a non-null result also resets the phone-verified flag to false. A null result leaves
     * that flag as it is.
     */
    fun setPaymentInfo(paymentInfo: LoginResult?) {
        if (paymentInfo != null) {
            storage.setPhoneVerified(false)
        }
        storage.setLoginResult(paymentInfo)
    }

    fun getPaymentReference(): String? {
        // Returns null when there is no stored login result, no account information, or no token.
        return storage.getLoginResult()?.accountInformation?.myAccountToken
    }

    fun getCurrentPurchase(): PhoneContact? {
        return currentPurchase.get()
    }

    /**
     * Also called by loadFromStorage, which therefore writes the loaded payload back to storage
     * unchanged.
     */
    fun setSelection(payload: SyncPayload?) {
        selection = payload
        storage.setSyncPayload(payload)
    }

    fun isTicketsLoaded(): Boolean {
        return storage.isTicketsLoaded()
    }

    fun getInboxStates(): List<MessageViewedState> {
        return storage.getInboxMessages()
    }

    /**
     * Marks the tag in InboxViewedStateManager and adds it to storage's selected numbers with
     * true. untrackTag does the reverse with false.
     */
    fun trackTag(tag: String) {
        InboxViewedStateManager.addTag(tag)
        storage.setSelectedPhoneNumbers(true, listOf(tag))
    }

    fun getSessionId(): String? {
        return storage.getCurrentSessionId()
    }

    fun setPremium(premium: Boolean) {
        storage.setPremium(premium)
    }

    fun setCompleted(completed: Boolean) {
        storage.setCompleted(completed)
    }

    /**
     * Created on first access and seeded by posting the stored inbox states. updateInboxStates
     * touches it, so the first update creates it and posts both the stored list and the new one.
     */
    val inboxStatesLiveData: SingleLiveEvent<List<MessageViewedState>> by lazy {
        val liveData = SingleLiveEvent<List<MessageViewedState>>()
        liveData.postValue(getInboxStates())
        liveData
    }

    fun isExpired(): Boolean {
        return storage.isExpired()
    }

    fun addListener(listener: NumberRegistrationCallback) {
        listeners.add(listener)
    }

    fun getTickets(): List<StoredCutCircle>? {
        return storage.getStoredCutCircles()
    }

    fun setEnabled(enabled: Boolean) {
        storage.setEnabled(enabled)
    }


    /**
     * A null order is ignored rather than cleared. Use clearActiveOrder to drop the current one.
     */
    fun setActiveOrder(activeOrder: IdentifiedItem?) {
        if (activeOrder != null) {
            this.activeOrder.set(activeOrder)
            storage.setIdentifiedItem(activeOrder)
        }
    }

    fun getActiveOrder() : IdentifiedItem? {
        return activeOrder.get()
    }

    fun clearActiveOrder() {
        activeOrder.set(null)
        storage.setIdentifiedItem(null)
    }

    // Restores the cached state from storage
    fun loadFromStorage() {
        // Every line here copies storage into memory. setSelection and setAuthToken also write the
        // values they were given back to storage.
        selectedTrip.set(storage.getDeviceInfo())
        activeOrder.set(storage.getIdentifiedItem())
        setSelection(storage.getSyncPayload())
        currentPurchase.set(storage.getSelectedPhoneContact())
        setAuthToken(storage.getSessionToken())
        // A missing configurator state becomes a fresh TicketConfiguratorState, so ticketCounter
        // is non-null afterwards. addShownTicketType, addBoughtTicket and the ticket count getters
        // dereference it, so they depend on this having run.
        ticketCounter.set(storage.getTicketConfiguratorState() ?: TicketConfiguratorState())
    }

    fun setBasket(basket: BasketItem?) {
        storage.setBasket(basket)
    }

    fun setShowBadge(showBadge: Boolean) {
        storage.setShowBadge(showBadge)
    }

    fun setTrackingEnabled(trackingEnabled: Boolean) {
        storage.setTrackingEnabled(trackingEnabled)
    }

    fun isTrackingEnabled(): Boolean = storage.isTrackingEnabled()

    fun setAuthToken(token: String?) {
        storage.setSessionToken(token)
    }

    fun setDepartureTime(departureTime: Long) {
        storage.setFirstLaunchTime(departureTime)
    }

    fun setAutoLogin(autoLogin: Boolean) {
        storage.setAutoLogin(autoLogin)
    }

    fun setDarkMode(darkModeEnabled: Boolean) {
        storage.setDarkModeEnabled(darkModeEnabled)
    }

    fun getPersistedThemeMode(): Int {
        return storage.getPersistedThemeMode()
    }

    fun setPersistedThemeMode(mode: Int) {
        storage.setPersistedThemeMode(mode)
    }

    fun getArchivedStates(): List<MessageViewedState> {
         return storage.getMessageViewedStates()
    }

    fun updatePaymentInfo(paymentInfo: LoginResult?) {
        // Does nothing when the result is null or has no account information.
        if (paymentInfo?.accountInformation != null) {
            var userId = paymentInfo.accountInformation?.username ?: ""
            // Keep the stored username when the new result has none
            val storedResult = storage.getLoginResult()
            // For example, a new result with an empty username and a stored result with username
            // "u1" ends up stored with "u1". If the stored username is null, the new one becomes
            // "".
            if (storedResult != null && userId.isEmpty()) {
                userId = storedResult.accountInformation?.username ?: ""
                // Changes the caller's LoginResult object before it is stored through
                // setPaymentInfo, which also resets phone verification.
                paymentInfo.accountInformation?.username = userId
            }
            setPaymentInfo(paymentInfo)
        }
    }

    /**
     * Returns the stored travel periods, the same list that clearLegacyPreviousJourneys sets to
     * null.
     */
    fun getPaymentCards(): List<TravelPeriod>?  {
        return storage.getTravelPeriods()
    }

    /**
     * Same lazy seeding as inboxStatesLiveData, here with the archived states, and updated by
     * updateArchivedStates.
     */
    val archivedStatesLiveData: SingleLiveEvent<List<MessageViewedState>> by lazy {
        val liveData = SingleLiveEvent<List<MessageViewedState>>()
        liveData.postValue(getArchivedStates())
        liveData
    }

    fun setLastSearch(lastSearch: String?) {
        storage.setLastSearchQuery(lastSearch)
    }

    fun getSearchParams(): SearchPreferences {
        // A missing value gives a new default SearchPreferences, which is not written back to
        // storage.
        return storage.getSearchPreferences() ?: SearchPreferences()
    }

    /**
     * Writes storage's map zoom level slot. getTotalPrice reads the same slot, so a value set here
     * comes back from getTotalPrice.
     */
    fun setDiscount(discount: Float) {
        storage.setMapZoomLevel(discount)
    }

    fun getTotalPrice() : Float {
        return storage.getMapZoomLevel()
    }

    fun setSearchParams(value: SearchPreferences) {
        storage.setSearchPreferences(value)
    }

    /**
     * Always true, because initialized is a private val fixed to true.
     */
    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Writes storage's retry count, which getUnreadCount reads back.
     */
    fun setMaxItems(maxItems: Int) {
        storage.setRetryCount(maxItems)
    }

    fun isPhoneVerified(): Boolean {
        return storage.isPhoneVerified()
    }

    fun setCacheEnabled(cacheEnabled: Boolean) {
        storage.setCacheEnabled(cacheEnabled)
    }

    fun getHistoryItems(): List<CachedGeometry>? {
        return storage.getCachedGeometries()
    }

    fun setHistoryItems(cachedGeometries: List<CachedGeometry>?) {
        storage.setCachedGeometries(cachedGeometries)
    }

    /**
     * Writes the same last update time that setTimestamp writes.
     */
    fun setCreatedAt(createdAt: Long) {
        storage.setLastUpdateTime(createdAt)
    }

    /**
     * Persists first, then posts, so observers are told only after storage holds the new list.
     */
    fun updateInboxStates(viewedStates: List<MessageViewedState>) {
        storage.setInboxMessages(viewedStates)
        inboxStatesLiveData.postValue(viewedStates)
    }

    fun updateArchivedStates(viewedStates: List<MessageViewedState>) {
        storage.setMessageViewedStates(viewedStates)
        archivedStatesLiveData.postValue(viewedStates)
    }

    fun setNotificationsEnabled(notificationsEnabled: Boolean) {
        storage.setNotificationsEnabled(notificationsEnabled)
    }

    /**
     * Listeners are called synchronously on the caller's thread after the contact has been stored.
     */
    fun addPurchase(ticketTypeId: Long, displayNumber: String?) {
        addPurchasedTicket(ticketTypeId, displayNumber);
        notifyListeners()
    }

    fun isRegistered(): Boolean {
        return storage.isRegistered()
    }

    fun isSynced(): Boolean {
        return storage.isSynced()
    }

    fun isNotificationsEnabled(): Boolean {
        return storage.isNotificationsAllowed()
    }

    fun setDeviceId(value: String) {
        storage.setDeviceId(value)
    }

    fun getUnreadCount(): Int {
        return storage.getRetryCount()
    }

    fun getLastToken(): String? {
        return storage.getSessionToken()
    }

    fun isTrialActive(): Boolean {
        return storage.isTrialActive()
    }

    fun isLoggedIn(): Boolean {
        return storage.isLoggedIn()
    }

    fun setVerified(verified: Boolean) {
        storage.setPhoneVerified(verified)
    }

    fun clearSession() {
        storage.clearPersistedState()
    }

    fun hasPendingTickets(): Boolean {
        return storage.isSyncRequired()
    }

    fun storeTags(added: Boolean, tags: List<String>) {
        storage.storeTags(added, tags)
    }

    val pendingTags: List<String>?
        get() = storage.getPendingTags()

    fun getEmail(): String? {
        return storage.getEmail()
    }

    fun setEmail(email: String?) {
        storage.setEmail(email)
    }

    fun getTagList(): List<String>? {
        return storage.getSavedPhoneNumbers()
    }

    /**
     * Writes the cache timestamp that getTimeout returns.
     */
    fun setRetryDelay(retryDelay: Long) {
        storage.setCacheTimestamp(retryDelay)
    }

    /**
     * Returns storage's launch count.
     */
    fun getUserId(): Long {
        return storage.getLaunchCount()
    }

    fun setTimestamp(time: Long) {
        storage.setLastUpdateTime(time)
    }

    fun getTimestamp(): Long {
        return storage.getTimestamp()
    }

    fun getAccountId(): String {
        return storage.getAccountId()
    }

    /**
     * Null until loadFromStorage or setSelectedTrip has run.
     */
    fun getSelectedTrip(): DeviceInfo? {
        return selectedTrip.get()
    }

    fun getDepartureCount(): Int {
        return storage.getAppSessionCount()
    }

    /**
     * Stores first and then updates memory, the reverse of the order storePurchase uses.
     */
    fun setSelectedTrip(trip: DeviceInfo?) {
        storage.setDeviceInfo(trip)
        selectedTrip.set(trip)
    }

    fun getPendingFlag(): Boolean? {
        return storage.getBiometricOverride()
    }

    fun getSelection(): SyncPayload? {
        return selection
    }

    fun getBasketItem(): BasketItem? {
        return storage.getBasketItem()
    }

    fun getLastSyncTime(): Long {
        return storage.getLastSyncTime()
    }

    fun getTimeout(): Long {
        return storage.getCacheTimestamp()
    }

    fun isRefreshing(): Boolean {
        return storage.isRefreshing()
    }

    fun setLoaded(loaded: Boolean) {
        storage.setLoaded(loaded)
    }

    /**
     * Reads storage.isNotificationsEnabled, whereas isNotificationsEnabled in this class reads
     * isNotificationsAllowed.
     */
    fun isAgeVerified(): Boolean {
        return storage.isNotificationsEnabled()
    }

    fun putFlag(key: String, value: Boolean) {
        storage.setSettingFlag(key, value)
    }

    fun hasFlag(key: String): Boolean {
        return storage.hasFlag(key)
    }

    fun setRefreshNeeded(refreshNeeded: Boolean) {
        storage.setRefreshNeeded(refreshNeeded)
    }

    /**
     * Returns the value stored by setLastSearch.
     */
    fun getLastLocation(): String? {
        return storage.getLastSearchQuery()
    }

    fun untrackTag(tag: String) {
        InboxViewedStateManager.clearTag(tag)
        storage.setSelectedPhoneNumbers(false, listOf(tag))
    }

    private val initialized = true

    fun getDeadline(): Long {
        return storage.getExpiryTime()
    }

    @Deprecated("Now stored with Room", ReplaceWith("TravelPointSearchRepository"))
    fun getTravelPoints() : List<TravelPointViewModel>? {
        return storage.getTravelPoints()
    }

    /**
     * Configurator state held in memory: values lists the ticket types shown, label is the last
     * bought ticket type id, and index is how many of that type were bought in a row. It is null
     * until loadFromStorage runs.
     */
    private val ticketCounter = AtomicReference<TicketConfiguratorState>()
    fun isSyncing(): Boolean {
        return storage.isSyncing()
    }

    fun isPaused(): Boolean {
        return storage.isPaused()
    }

    fun setVisible(visible: Boolean) {
        storage.setVisible(visible);
    }

    /** True until the push token has been registered with the backend. */
    fun isLocked(): Boolean {
        // The flag is stored inverted, so this is true exactly when the pushRegistered flag reads
        // false.
        return !storage.hasFlag(FLAG_PUSH_REGISTERED)
    }

    /**
     * Appends without checking for duplicates. For example, values ["a"] followed by "b" and then
     * "a" give ["a","b","a"]. A null list is treated as empty.
     */
    fun addShownTicketType(shownTicketType: String) {
        val tcs = ticketCounter.get()
        val mutableList = (tcs.getValues() ?: emptyList()).toMutableList()

        mutableList.add(shownTicketType)
        // Changes the shared state object in place, then sets and persists that same reference.
        tcs.setValues(mutableList)
        ticketCounter.set(tcs)
        storage.setTicketConfiguratorState(tcs)
    }

    /**
     * Counts purchases of the same type in a row. For example, label "T1" with index 2 and a
     * purchase of "T1" gives index 3; a purchase of "T2" then resets the state to label "T2" with
     * index 1.
     */
    fun addBoughtTicket(boughtTicketTypeId: String) {
        val tcs = ticketCounter.get()
        if (tcs.getLabel() == boughtTicketTypeId) {
            tcs.setIndex(tcs.getIndex().plus(1))
        } else {
            tcs.setIndex(1)
            tcs.setLabel(boughtTicketTypeId)
        }
        ticketCounter.set(tcs)
        storage.setTicketConfiguratorState(tcs)
    }

    fun getSavedTags(): Set<String>? {
        return storage.getUniquePhoneNumbers()
    }

    fun getCustomer(): VerificationStatusInfo? {
        return storage.getVerificationStatus()
    }

    fun getTicketCount(): Int {
        // Returns the in-a-row count kept by addBoughtTicket.
        return ticketCounter.get().getIndex()
    }

    fun isPaymentExpired(): Boolean {
        return storage.isPaymentExpired()
    }
    /**
     * Returns the list built by addShownTicketType.
     */
    fun getTicketTypes(): List<String>? {
        return ticketCounter.get().getValues()
    }

    fun getTicketTypeId(): String? {
        return ticketCounter.get().getLabel()
    }

    fun setCustomer(loginResult: VerificationStatusInfo?) {
        storage.setVerificationStatus(loginResult)
    }

    fun isReady(): Boolean {
        return storage.isReady()
    }

    fun setTags(tags: List<String>?) {
        storage.setFavoriteIds(tags)
    }

    fun setSubscribed(subscribed: Boolean) {
        storage.setSubscribed(subscribed)
    }

    fun setAnonymous(anonymous: Boolean) {
        storage.setAnonymous(anonymous)
    }

    fun setDeadline(deadline: Long) {
        storage.setExpiryTime(deadline)
    }

    fun flush() {
        storage.flush()
    }

    fun setCount(count: Int) {
        storage.setAppSessionCount(count)
    }

    fun setTickets(tickets: List<StoredCutCircle>?) {
        storage.setStoredCutCircles(tickets)
    }

    fun getSessionToken(): String? {
        // getLastToken returns this same stored token without the check below.
        val authToken = storage.getSessionToken()
        // The token is only handed out when the feature is enabled or the user is logged in
        return if (FeatureFlagSet.isEnabled() || isLoggedIn()) {
            authToken
        } else {
            null
        }
    }

    /** Legacy previous journeys are kept as travel periods until they are moved to the database. */
    fun clearLegacyPreviousJourneys() {
        // Legacy journeys kept as travel periods are what getPaymentCards returns, so after this
        // call it returns null.
        storage.setTravelPeriods(null)
    }

    fun clearLegacyTravelPoints() {
        // Clears the list that the deprecated getTravelPoints reads.
        storage.setTravelPoints(null)
    }

    fun isDatabaseMigrated(): Boolean {
        return storage.isMigrationDone()
    }

    fun setDatabaseMigrated(migrated: Boolean) {
        storage.setMigrationDone(migrated)
    }

    /** A language chosen before a restart, or null when none waits to be applied. */
    fun pendingLanguageTag(): String? {
        // An empty string stands for no pending language. Because setPendingLanguageTag stores
        // null as "", setting null and reading it back gives null.
        return storage.getPreferredLanguage().takeIf { it.isNotEmpty() }
    }

    fun setPendingLanguageTag(languageTag: String?) {
        // Storage keeps a non-null string, so null is mapped to "".
        storage.setPreferredLanguage(languageTag ?: "")
    }

    fun getScreenOrientation(): Int {
        return storage.getScreenOrientation()
    }

    fun setScreenOrientation(orientation: Int) {
        storage.setScreenOrientation(orientation)
    }

    fun getTimeOffset(): Long {
        return storage.getTimeOffset()
    }

    fun setTimeOffset(offset: Long) {
        storage.setTimeOffset(offset)
    }

    val isDarkModeEnabled: Boolean
        get() = storage.isDarkModeEnabled()

    fun resetStorage() {
        storage.resetPreferences()
    }

    /** The signed-in account (the stored login result), or null. */
    val accountModel: LoginResult?
        get() = storage.getLoginResult()

    /** Set while the push token still has to be registered with the backend; see isLocked. */
    fun setPushRegistrationNeeded(needed: Boolean) {
        // Stores the inverse of needed. Passing true writes pushRegistered as false, so isLocked
        // returns true.
        storage.setSettingFlag(FLAG_PUSH_REGISTERED, !needed)
    }

    /** The voucher database is opened with the device key once it has been encrypted. */
    var isEncryptionEnabled: Boolean
        get() = storage.hasFlag(FLAG_ENCRYPTION_ENABLED)
        set(value) = storage.setSettingFlag(FLAG_ENCRYPTION_ENABLED, value)

    /** Set when the backend reports that the account has been logged out. */
    var isLoggedOut: Boolean
        get() = storage.hasFlag(FLAG_LOGGED_OUT)
        set(value) = storage.setSettingFlag(FLAG_LOGGED_OUT, value)

    /** True until the first ticket sync after start has completed. */
    var isInitialSyncPending: Boolean
        get() = storage.hasFlag(FLAG_INITIAL_SYNC_PENDING)
        set(value) = storage.setSettingFlag(FLAG_INITIAL_SYNC_PENDING, value)

    /** A push asked for a ticket sync; the wallet reads it with hasTicketSyncPushFlag. */
    fun setTicketSyncRequested(requested: Boolean) {
        storage.setSettingFlag(FLAG_TICKET_SYNC_PUSH, requested)
    }

    fun hasTicketSyncPushFlag(): Boolean {
        return storage.hasFlag(FLAG_TICKET_SYNC_PUSH)
    }

    fun setPreviousJourneysEnabled(enabled: Boolean) = storage.setSettingFlag(FLAG_PREVIOUS_JOURNEYS_ENABLED, enabled)

    fun setPreviousJourneysShown(shown: Boolean) = storage.setSettingFlag(FLAG_PREVIOUS_JOURNEYS_SHOWN, shown)

    /** A validate-token push matched the account's nonce, so the nonce is to be cleared. */
    fun setClearNonce(clear: Boolean) {
        storage.setSettingFlag(FLAG_CLEAR_NONCE, clear)
    }

    /** The guid the app registration's challenge gave; the payer reference of card payments. */
    val challengeKey: String?
        get() = activeOrder.get()?.guid

    fun useLongDateFormat(): Boolean {
        return storage.hasFlag(FLAG_LONG_DATE_FORMAT)
    }

    /** The cache tag of the last ticket sync, sent with the next one; kept while the app runs. */
    private var ticketCacheTag: String? = null

    /**
     * Held only in this instance and never written to storage, so a new TicketRepository starts
     * with no tag.
     */
    fun updateCacheTag(tag: String?) {
        ticketCacheTag = tag
    }

    fun getTicketCacheTag(): String? {
        return ticketCacheTag
    }

    /**
     * String keys for the boolean settings read through hasFlag and written through
     * setSettingFlag. Changing a key's text means values already stored under the old text are no
     * longer read.
     */
    private companion object {
        const val FLAG_LOGGED_OUT = "loggedOut"
        const val FLAG_ENCRYPTION_ENABLED = "encryptionEnabled"
        const val FLAG_PUSH_REGISTERED = "pushRegistered"
        const val FLAG_INITIAL_SYNC_PENDING = "initialSyncPending"
        const val FLAG_TICKET_SYNC_PUSH = "ticketSyncPush"
        const val FLAG_CLEAR_NONCE = "clearNonce"
        const val FLAG_LONG_DATE_FORMAT = "longDateFormat"
        const val FLAG_PREVIOUS_JOURNEYS_ENABLED = "previousJourneysEnabled"
        const val FLAG_PREVIOUS_JOURNEYS_SHOWN = "previousJourneysShown"
    }
}

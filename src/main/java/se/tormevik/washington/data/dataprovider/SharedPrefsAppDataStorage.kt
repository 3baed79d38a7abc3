/*
 * Reads and writes the app's stored settings, session data and cached objects behind the
 * AppDataProvider interface, using the given SharedPreferences and one Gson instance as its only
 * state. Plain getters return a fixed default when their key is absent, usually false, 0 or an
 * empty string, and setters write through an editor with apply. Object and list values pass
 * through putJson and getJson, where a null value removes the key and a missing or unparsable one
 * reads back as null. Phone numbers and pending tags are kept as string sets that are read,
 * changed and written back whole. Several method pairs share a key whose name differs from the
 * method names, so changing one key string can affect two methods.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import android.util.Patterns
import androidx.appcompat.app.AppCompatDelegate
import app.account.model.LoginResult
import app.models.SyncPayload
import basket.BasketItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.CachedGeometry
import se.tormevik.washington.data.model.DeviceInfo
import se.tormevik.washington.data.model.IdentifiedItem
import se.tormevik.washington.data.model.StoredCutCircle
import se.tormevik.washington.data.model.TravelPeriod
import se.tormevik.washington.data.model.VerificationStatusInfo
import se.tormevik.washington.data.model.purchase.PhoneContact
import se.tormevik.washington.inbox.MessageViewedState
import se.tormevik.washington.search.SearchPreferences
import se.tormevik.washington.settings.ScreenOrientation
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorState
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TravelPointViewModel
import session.SessionInfo

/**
 * The app storage kept in SharedPreferences: plain values under their own keys, objects and lists
 * as JSON.
 */
class SharedPrefsAppDataStorage(private val prefs: SharedPreferences) : AppDataProvider {

    /**
     * One Gson instance serves every putJson and getJson call, so each stored object's JSON layout
     * follows Gson's default field mapping for its model class.
     */
    private val gson = Gson()

    /** How vehicles on the map are shown. */
    enum class VehicleOnMapType {
        Old,
        NewPopup,
        NewBottomSheet
    }

    private fun putJson(key: String, value: Any?) {
        // A null value removes the key instead of storing JSON text, so getJson then returns null
        // at its first step without trying to parse anything.
        if (value == null) {
            prefs.edit().remove(key).apply()
        } else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getJson in the same process already sees the new JSON.
            prefs.edit().putString(key, gson.toJson(value)).apply()
        }
    }

    /** A value that no longer parses is logged and read as absent. */
    private fun <T> getJson(key: String, type: TypeToken<T>): T? {
        // An absent key returns null here before Gson is called; only a present but unreadable
        // string can reach the catch below.
        val json = prefs.getString(key, null) ?: return null
        return try {
            // The type comes from an anonymous TypeToken subclass at each call site, which keeps
            // generic arguments such as List<TravelPeriod> that would otherwise be erased at
            // runtime.
            gson.fromJson<T>(json, type.type)
        } catch (e: Exception) {
            // The caller gets null on failure, and the broken string stays stored until the key is
            // written or removed again.
            Logger.debugWithError(TAG, "Could not parse the stored $key", e)
            null
        }
    }

    override fun setMigrationDone(done: Boolean) = prefs.edit().putBoolean("migrationDone", done).apply()

    /**
     * toSet copies the stored set into a new one, so callers never hold the instance
     * SharedPreferences returned; null means the key was never written, while an empty set means
     * numbers were stored and all later removed.
     */
    override fun getUniquePhoneNumbers(): Set<String>? = prefs.getStringSet(KEY_PHONE_NUMBERS, null)?.toSet()

    override fun isOfflineMode(): Boolean = prefs.getBoolean("offlineMode", false)

    /**
     * Reads the same firstLaunchTime key that setFirstLaunchTime writes, so it returns that stored
     * time, or 0 when none has been set.
     */
    override fun getLaunchCount(): Long = prefs.getLong("firstLaunchTime", 0L)

    override fun isPushEnabled(): Boolean = prefs.getBoolean("pushEnabled", false)

    override fun setInboxMessages(inboxMessages: List<MessageViewedState>) = putJson("inboxMessages", inboxMessages)

    override fun setDeviceInfo(deviceInfo: DeviceInfo?) = putJson("deviceInfo", deviceInfo)

    override fun setFirstLaunchTime(time: Long) = prefs.edit().putLong("firstLaunchTime", time).apply()

    override fun getRetryCount(): Int = prefs.getInt("retryCount", 0)

    override fun isBiometricEnabled(): Boolean = prefs.getBoolean("biometricEnabled", false)

    override fun setMapZoomLevel(zoom: Float) = prefs.edit().putFloat("mapZoomLevel", zoom).apply()

    override fun setTermsNeedUpdate(needsUpdate: Boolean) = prefs.edit().putBoolean("termsNeedUpdate", needsUpdate).apply()

    override fun setDeviceToken(token: String) = prefs.edit().putString("deviceToken", token).apply()

    override fun setVerificationStatus(verificationStatus: VerificationStatusInfo?) = putJson("verificationStatus", verificationStatus)

    override fun setTravelPeriods(travelPeriods: List<TravelPeriod>?) = putJson("travelPeriods", travelPeriods)

    override fun setLastSearchId(searchId: String?) = prefs.edit().putString("lastSearchId", searchId).apply()

    /**
     * A missing token gives an empty string, not null, so callers cannot tell an unset token from
     * one stored as empty.
     */
    override fun getDeviceToken(): String = prefs.getString("deviceToken", null) ?: ""

    override fun getLastSyncTime(): Long = prefs.getLong("lastSyncTime", 0L)

    /**
     * Passing null to putString acts like removing the key, after which getSessionToken falls back
     * on the login result's token.
     */
    override fun setSessionToken(sessionToken: String?) = prefs.edit().putString("sessionToken", sessionToken).apply()

    override fun setCompactMode(enabled: Boolean) = prefs.edit().putBoolean("compactMode", enabled).apply()

    override fun getIdentifiedItem(): IdentifiedItem? = getJson("identifiedItem", object : TypeToken<IdentifiedItem>() {})

    override fun getCacheTimestamp(): Long = prefs.getLong("cacheTimestamp", 0L)

    override fun getStoredCutCircles(): List<StoredCutCircle>? = getJson("storedCutCircles", object : TypeToken<List<StoredCutCircle>>() {})

    /**
     * Removes the cache timestamp and the cached geometries in one edit, so afterwards
     * getCachedGeometries returns null and getCacheTimestamp returns 0 together.
     */
    override fun clearCache() {
        prefs.edit().remove("cacheTimestamp").remove("cachedGeometries").apply()
    }

    override fun setPushEnabled(enabled: Boolean) = prefs.edit().putBoolean("pushEnabled", enabled).apply()

    /**
     * Both a missing and an unreadable entry become an empty list, unlike the nullable JSON
     * getters such as getTravelPoints.
     */
    override fun getInboxMessages(): List<MessageViewedState> = getJson("inboxMessages", object : TypeToken<List<MessageViewedState>>() {}) ?: emptyList()

    override fun isAnalyticsEnabled(): Boolean = prefs.getBoolean("analyticsEnabled", false)

    override fun getCachedGeometries(): List<CachedGeometry>? = getJson("cachedGeometries", object : TypeToken<List<CachedGeometry>>() {})

    override fun setIdentifiedItem(identifiedItem: IdentifiedItem?) = putJson("identifiedItem", identifiedItem)

    override fun setFavoriteIds(ids: List<String>?) = putJson("favoriteIds", ids)

    override fun setBiometricEnabled(enabled: Boolean) = prefs.edit().putBoolean("biometricEnabled", enabled).apply()

    override fun setAnalyticsEnabled(enabled: Boolean) = prefs.edit().putBoolean("analyticsEnabled", enabled).apply()

    override fun setOfflineMode(enabled: Boolean) = prefs.edit().putBoolean("offlineMode", enabled).apply()

    override fun setPurchasedTickets(tickets: List<PurchasedTicketModel>?) = putJson("purchasedTickets", tickets)

    override fun getPreferredLanguage(): String = prefs.getString("preferredLanguage", null) ?: ""

    override fun setRememberMe(remember: Boolean) = prefs.edit().putBoolean("rememberMe", remember).apply()

    override fun setDarkModeEnabled(enabled: Boolean) = prefs.edit().putBoolean("darkModeEnabled", enabled).apply()

    /**
     * With no stored mode the default is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so the theme
     * follows the system setting until setPersistedThemeMode is called.
     */
    override fun getPersistedThemeMode(): Int = prefs.getInt("themeMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    override fun setPersistedThemeMode(mode: Int) = prefs.edit().putInt("themeMode", mode).apply()

    override fun getTicketConfiguratorState(): TicketConfiguratorState? = getJson("ticketConfiguratorState", object : TypeToken<TicketConfiguratorState>() {})

    override fun setStoredCutCircles(storedCutCircles: List<StoredCutCircle>?) = putJson("storedCutCircles", storedCutCircles)

    override fun setRemindersEnabled(enabled: Boolean) = prefs.edit().putBoolean("remindersEnabled", enabled).apply()

    override fun getVerificationStatus(): VerificationStatusInfo? = getJson("verificationStatus", object : TypeToken<VerificationStatusInfo>() {})

    override fun setLoginResult(loginResult: LoginResult?) = putJson("loginResult", loginResult)

    override fun setSessionInfo(sessionInfo: SessionInfo?) = putJson("sessionInfo", sessionInfo)

    override fun getLastErrorMessage(): String? = prefs.getString("lastErrorMessage", null)

    override fun setRetryCount(count: Int) = prefs.edit().putInt("retryCount", count).apply()

    override fun setAutoUpdateEnabled(enabled: Boolean) = prefs.edit().putBoolean("autoUpdateEnabled", enabled).apply()

    override fun getCurrentSessionId(): String? = prefs.getString("currentSessionId", null)

    /**
     * Writes the lastSyncTime key that getLastSyncTime reads, so this setter and that getter form
     * a pair despite their different names.
     */
    override fun setLastUpdateTime(time: Long) = prefs.edit().putLong("lastSyncTime", time).apply()

    override fun setPreferredLanguage(language: String) = prefs.edit().putString("preferredLanguage", language).apply()

    override fun getSelectedPhoneContact(): PhoneContact? = getJson("selectedPhoneContact", object : TypeToken<PhoneContact>() {})

    override fun isCompactMode(): Boolean = prefs.getBoolean("compactMode", false)

    override fun setLocationPermissionAsked(asked: Boolean) = prefs.edit().putBoolean("locationPermissionAsked", asked).apply()

    /**
     * Returns 0f until setMapZoomLevel has stored a value.
     */
    override fun getMapZoomLevel(): Float = prefs.getFloat("mapZoomLevel", 0f)

    override fun getDeviceInfo(): DeviceInfo? = getJson("deviceInfo", object : TypeToken<DeviceInfo>() {})

    /**
     * Does not touch storage; matches checks the whole string against Android's Patterns.PHONE
     * expression, so extra characters around a valid number make the result false.
     */
    override fun isPhoneNumberValid(phone: String): Boolean = Patterns.PHONE.matcher(phone).matches()

    /**
     * The key gets the flag prefix, so setSettingFlag("x", true) writes flag_x and cannot clash
     * with an unprefixed key named x; hasFlag reads the same prefixed key.
     */
    override fun setSettingFlag(key: String, value: Boolean) = prefs.edit().putBoolean(FLAG_PREFIX + key, value).apply()

    override fun isDarkModeEnabled(): Boolean = prefs.getBoolean("darkModeEnabled", false)

    override fun getSessionInfo(): SessionInfo? = getJson("sessionInfo", object : TypeToken<SessionInfo>() {})

    override fun setOnboardingComplete(complete: Boolean) = prefs.edit().putBoolean("onboardingComplete", complete).apply()

    override fun setSelectedPhoneContact(phoneContact: PhoneContact?) = putJson("selectedPhoneContact", phoneContact)

    override fun isRemindersEnabled(): Boolean = prefs.getBoolean("remindersEnabled", false)

    override fun isAutoUpdateEnabled(): Boolean = prefs.getBoolean("autoUpdateEnabled", false)

    override fun getPurchasedTickets(): List<PurchasedTicketModel>? = getJson("purchasedTickets", object : TypeToken<List<PurchasedTicketModel>>() {})

    override fun getExpiryTime(): Long = prefs.getLong("expiryTime", 0L)

    /**
     * contains separates never set from set to false: an absent key gives null, and otherwise the
     * stored Boolean is returned, so the false default is never used.
     */
    override fun getBiometricOverride(): Boolean? = if (prefs.contains("biometricOverride")) prefs.getBoolean("biometricOverride", false) else null

    override fun isRememberMe(): Boolean = prefs.getBoolean("rememberMe", false)

    override fun getAppSessionCount(): Int = prefs.getInt("appSessionCount", 0)

    override fun setOptedIn(optedIn: Boolean) = prefs.edit().putBoolean("optedIn", optedIn).apply()

    override fun setSyncPayload(syncPayload: SyncPayload?) = putJson("syncPayload", syncPayload)

    override fun getTravelPeriods(): List<TravelPeriod>? = getJson("travelPeriods", object : TypeToken<List<TravelPeriod>>() {})

    override fun isSearchHistoryEnabled(): Boolean = prefs.getBoolean("searchHistoryEnabled", false)

    override fun getSearchPreferences(): SearchPreferences? = getJson("searchPreferences", object : TypeToken<SearchPreferences>() {})

    override fun setCacheTimestamp(timestamp: Long) = prefs.edit().putLong("cacheTimestamp", timestamp).apply()

    /** Adds the numbers to the stored set when toggle is true, removes them otherwise. */

    override fun setSelectedPhoneNumbers(toggle: Boolean, numbers: List<String>) {
        // Starts from a mutable copy of the stored set, or from an empty set when none exists, so
        // the set returned by SharedPreferences is not changed in place.
        val stored = getUniquePhoneNumbers().orEmpty().toMutableSet()
        // Example: from stored {a, b}, toggle true with [b, c] gives {a, b, c}, since the set
        // keeps one b; from {a, b}, toggle false with [a, x] gives {b}, and the absent x is
        // ignored.
        if (toggle) stored.addAll(numbers) else stored.removeAll(numbers.toSet())
        // The whole set is written back, so removing every number leaves an empty set stored
        // rather than removing the key.
        prefs.edit().putStringSet(KEY_PHONE_NUMBERS, stored).apply()
    }

    override fun storeTags(added: Boolean, tags: List<String>) {
        // Same read, change and write steps as setSelectedPhoneNumbers, applied to the pending
        // tags set, with added choosing between adding and removing.
        val stored = getPendingTags().orEmpty().toMutableSet()
        if (added) stored.addAll(tags) else stored.removeAll(tags.toSet())
        prefs.edit().putStringSet(KEY_PENDING_TAGS, stored).apply()
    }

    /**
     * The list follows whatever order the stored set iterates in, and it holds no duplicate tags
     * because they were stored as a set.
     */
    override fun getPendingTags(): List<String>? = prefs.getStringSet(KEY_PENDING_TAGS, null)?.toList()

    override fun setUserLanguage(language: String) = prefs.edit().putString("userLanguage", language).apply()

    override fun setNotificationsEnabled(enabled: Boolean) = prefs.edit().putBoolean("notificationsEnabled", enabled).apply()

    override fun isWalkingEnabled(): Boolean = prefs.getBoolean("walkingEnabled", false)

    override fun setLastSearchQuery(query: String?) = prefs.edit().putString("lastSearchQuery", query).apply()

    override fun isLocationEnabled(): Boolean = prefs.getBoolean("locationEnabled", false)

    override fun isOnboardingComplete(): Boolean = prefs.getBoolean("onboardingComplete", false)

    override fun setMessageViewedStates(states: List<MessageViewedState>) = putJson("messageViewedStates", states)

    override fun setSearchPreferences(settings: SearchPreferences?) = putJson("searchPreferences", settings)

    override fun isOptedIn(): Boolean = prefs.getBoolean("optedIn", false)

    /**
     * clear removes every key in this preferences file, including theme, flags, phone numbers and
     * cached data, not just the session values that clearPersistedState removes.
     */
    override fun resetPreferences() = prefs.edit().clear().apply()

    override fun getTravelPoints(): List<TravelPointViewModel>? = getJson("travelPoints", object : TypeToken<List<TravelPointViewModel>>() {})

    override fun setTermsAccepted(accepted: Boolean) = prefs.edit().putBoolean("termsAccepted", accepted).apply()

    override fun isTermsAccepted(): Boolean = prefs.getBoolean("termsAccepted", false)

    override fun setTicketConfiguratorState(state: TicketConfiguratorState?) = putJson("ticketConfiguratorState", state)

    override fun getLastSearchQuery(): String? = prefs.getString("lastSearchQuery", null)

    override fun isSyncRequired(): Boolean = prefs.getBoolean("syncRequired", false)

    override fun setExpiryTime(timestamp: Long) = prefs.edit().putLong("expiryTime", timestamp).apply()

    override fun getLoginResult(): LoginResult? = getJson("loginResult", object : TypeToken<LoginResult>() {})

    /** Forgets the session: its token, the login result and the session details. */

    override fun clearPersistedState() {
        // Afterwards getSessionToken returns null, since both its stored token and the login
        // result fallback are gone, and isLoggedIn returns false.
        prefs.edit().remove("sessionToken").remove("loginResult").remove("sessionInfo").apply()
    }

    /**
     * Null when no number set has been stored; otherwise a list built from a copy of it.
     */
    override fun getSavedPhoneNumbers(): List<String>? = getUniquePhoneNumbers()?.toList()

    override fun setAppSessionCount(value: Int) = prefs.edit().putInt("appSessionCount", value).apply()

    override fun getSyncPayload(): SyncPayload? = getJson("syncPayload", object : TypeToken<SyncPayload>() {})

    override fun getMessageViewedStates(): List<MessageViewedState> = getJson("messageViewedStates", object : TypeToken<List<MessageViewedState>>() {}) ?: emptyList()

    override fun isTicketPurchaseEnabled(): Boolean = prefs.getBoolean("ticketPurchaseEnabled", false)

    override fun setPrivacyAccepted(accepted: Boolean) = prefs.edit().putBoolean("privacyAccepted", accepted).apply()

    override fun flush() {
        // Runs commit, which blocks the calling thread unlike the apply calls in the setters, on
        // an editor with no changes, and drops its Boolean result.
        prefs.edit().commit()
    }

    /**
     * Reads the deviceId key that setDeviceId writes, and returns an empty string when no id has
     * been stored.
     */
    override fun getAccountId(): String = prefs.getString("deviceId", null) ?: ""

    override fun getBasketItem(): BasketItem? = getJson("basketItem", object : TypeToken<BasketItem>() {})

    /**
     * Writes the basketItem key that getBasketItem reads, and a null basket removes it.
     */
    override fun setBasket(basket: BasketItem?) = putJson("basketItem", basket)

    override fun setCachedGeometries(cachedGeometries: List<CachedGeometry>?) = putJson("cachedGeometries", cachedGeometries)

    override fun setTravelPoints(travelPoints: List<TravelPointViewModel>?) = putJson("travelPoints", travelPoints)

    /**
     * The stored session token wins; only when that key is absent does the login result's
     * myAccountToken get used, and the result is null when both are missing.
     */
    override fun getSessionToken(): String? = prefs.getString("sessionToken", null) ?: getLoginResult()?.accountInformation?.myAccountToken

    override fun hasFlag(key: String): Boolean = prefs.getBoolean(FLAG_PREFIX + key, false)

    override fun isMigrationDone(): Boolean = prefs.getBoolean("migrationDone", false)

    /**
     * Defaults to the value of ScreenOrientation.SYSTEM_DEFAULT when nothing has been stored.
     */
    override fun getScreenOrientation(): Int = prefs.getInt("screenOrientation", ScreenOrientation.SYSTEM_DEFAULT.screenOrientation)

    override fun setScreenOrientation(orientation: Int) = prefs.edit().putInt("screenOrientation", orientation).apply()

    override fun getTimeOffset(): Long = prefs.getLong("timeOffset", 0L)

    override fun getTimestamp(): Long = prefs.getLong("timestamp", 0L)

    override fun setTimestamp(time: Long) = prefs.edit().putLong("timestamp", time).apply()

    override fun setTimeOffset(offset: Long) = prefs.edit().putLong("timeOffset", offset).apply()

    /**
     * Looks only at the login result's account token, not the sessionToken key, so a stored
     * session token alone does not count; a null or empty token gives false.
     */
    override fun isLoggedIn(): Boolean = !getLoginResult()?.accountInformation?.myAccountToken.isNullOrEmpty()

    override fun isExpired(): Boolean = prefs.getBoolean("expired", false)

    override fun isNotificationsAllowed(): Boolean = prefs.getBoolean("notificationsAllowed", false)

    override fun isNotificationsEnabled(): Boolean = prefs.getBoolean("notificationsEnabled", false)

    override fun isPaused(): Boolean = prefs.getBoolean("paused", false)

    override fun isPaymentExpired(): Boolean = prefs.getBoolean("paymentExpired", false)

    override fun isPhoneVerified(): Boolean = prefs.getBoolean("phoneVerified", false)

    override fun isReady(): Boolean = prefs.getBoolean("ready", false)

    override fun isRefreshing(): Boolean = prefs.getBoolean("refreshing", false)

    override fun isRegistered(): Boolean = prefs.getBoolean("registered", false)

    override fun isSynced(): Boolean = prefs.getBoolean("synced", false)

    override fun isSyncing(): Boolean = prefs.getBoolean("syncing", false)

    override fun isTicketsLoaded(): Boolean = prefs.getBoolean("ticketsLoaded", false)

    override fun isTrialActive(): Boolean = prefs.getBoolean("trialActive", false)

    override fun setAnonymous(anonymous: Boolean) = prefs.edit().putBoolean("anonymous", anonymous).apply()

    override fun setAutoLogin(autoLogin: Boolean) = prefs.edit().putBoolean("autoLogin", autoLogin).apply()

    override fun setCacheEnabled(cacheEnabled: Boolean) = prefs.edit().putBoolean("cacheEnabled", cacheEnabled).apply()

    override fun setCompleted(completed: Boolean) = prefs.edit().putBoolean("completed", completed).apply()

    override fun setDeviceId(deviceId: String) = prefs.edit().putString("deviceId", deviceId).apply()

    override fun getEmail(): String? = prefs.getString("email", null)

    override fun setEmail(email: String?) = prefs.edit().putString("email", email).apply()

    override fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("enabled", enabled).apply()

    /**
     * Writes the ticketsLoaded key that isTicketsLoaded reads.
     */
    override fun setLoaded(loaded: Boolean) = prefs.edit().putBoolean("ticketsLoaded", loaded).apply()

    override fun setPersistEnabled(persistEnabled: Boolean) = prefs.edit().putBoolean("persistEnabled", persistEnabled).apply()

    override fun setPhoneVerified(verified: Boolean) = prefs.edit().putBoolean("phoneVerified", verified).apply()

    override fun setPremium(premium: Boolean) = prefs.edit().putBoolean("premium", premium).apply()

    override fun setRefreshNeeded(refreshNeeded: Boolean) = prefs.edit().putBoolean("refreshNeeded", refreshNeeded).apply()

    override fun setShowBadge(showBadge: Boolean) = prefs.edit().putBoolean("showBadge", showBadge).apply()

    override fun setSubscribed(subscribed: Boolean) = prefs.edit().putBoolean("subscribed", subscribed).apply()

    override fun setTrackingEnabled(trackingEnabled: Boolean) = prefs.edit().putBoolean("trackingEnabled", trackingEnabled).apply()

    override fun isTrackingEnabled(): Boolean = prefs.getBoolean("trackingEnabled", false)

    override fun setVisible(visible: Boolean) = prefs.edit().putBoolean("visible", visible).apply()

    companion object {
        // Used as the log tag when getJson fails to parse a stored value.
        private const val TAG = "SharedPrefsAppDataStorage"
        private const val KEY_PHONE_NUMBERS = "phoneNumbers"
        private const val KEY_PENDING_TAGS = "pendingTags"
        // Prepended by setSettingFlag and hasFlag to every flag key, keeping flags apart from the
        // other keys in the same file.
        private const val FLAG_PREFIX = "flag_"
    }
}

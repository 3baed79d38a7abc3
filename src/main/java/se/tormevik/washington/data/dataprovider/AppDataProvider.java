/*
 * Declares the app's persisted state as one interface: flags, counters, timestamps, session and
 * login data, tokens, cached lists and user choices. Most values come as a setter with a matching
 * getter or `is` query. Getters marked @Nullable may return null, while those marked @NotNull must
 * always return a value. How values are stored, and when `flush` makes them durable, is left to
 * the implementing class.
 */
package se.tormevik.washington.data.dataprovider;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.account.model.LoginResult;
import app.models.SyncPayload;
import basket.BasketItem;
import se.tormevik.washington.data.model.CachedGeometry;
import se.tormevik.washington.data.model.DeviceInfo;
import se.tormevik.washington.data.model.IdentifiedItem;
import se.tormevik.washington.data.model.StoredCutCircle;
import se.tormevik.washington.data.model.TravelPeriod;
import se.tormevik.washington.data.model.VerificationStatusInfo;
import se.tormevik.washington.data.model.purchase.PhoneContact;
import se.tormevik.washington.inbox.MessageViewedState;
import se.tormevik.washington.search.SearchPreferences;
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorState;
import se.tormevik.washington.view.model.PurchasedTicketModel;
import se.tormevik.washington.view.model.TravelPointViewModel;
import session.SessionInfo;

public interface AppDataProvider {
    /**
     * Paired with `isMigrationDone`, which reads the same flag.
     */
    void setMigrationDone(boolean done);

    /**
     * Returns a Set, unlike `getSavedPhoneNumbers`, which returns a List and so may hold repeats
     * and keeps order.
     */
    @Nullable
    Set<String> getUniquePhoneNumbers();

    boolean isOfflineMode();

    long getLaunchCount();

    boolean isPushEnabled();

    /**
     * Takes and `getInboxMessages` returns a non-null list. `setMessageViewedStates` and
     * `getMessageViewedStates` form a second pair over the same element type.
     */
    void setInboxMessages(@NotNull List<MessageViewedState> inboxMessages);

    void setDeviceInfo(@Nullable DeviceInfo deviceInfo);

    void setFirstLaunchTime(long time);

    int getRetryCount();

    boolean isBiometricEnabled();

    void setMapZoomLevel(float zoom);

    void setTermsNeedUpdate(boolean needsUpdate);

    void setDeviceToken(@NotNull String token);

    void setVerificationStatus(@Nullable VerificationStatusInfo verificationStatus);

    void setTravelPeriods(@Nullable List<TravelPeriod> travelPeriods);

    void setLastSearchId(@Nullable String searchId);

    @NotNull
    String getDeviceToken();

    long getLastSyncTime();

    void setSessionToken(@Nullable String sessionToken);

    void setCompactMode(boolean enabled);

    @Nullable
    IdentifiedItem getIdentifiedItem();

    long getCacheTimestamp();

    @Nullable
    List<StoredCutCircle> getStoredCutCircles();

    /**
     * The interface does not define how far `clearCache`, `resetPreferences` and
     * `clearPersistedState` reach, nor any order among them.
     */
    void clearCache();

    void setPushEnabled(boolean enabled);

    @NotNull
    List<MessageViewedState> getInboxMessages();

    boolean isAnalyticsEnabled();

    @Nullable
    List<CachedGeometry> getCachedGeometries();

    void setIdentifiedItem(@Nullable IdentifiedItem identifiedItem);

    void setFavoriteIds(@Nullable List<String> ids);

    void setBiometricEnabled(boolean enabled);

    void setAnalyticsEnabled(boolean enabled);

    void setOfflineMode(boolean enabled);

    /**
     * Accepts a list of any `PurchasedTicketModel` subtype, while `getPurchasedTickets` hands back
     * a list typed to the base class.
     */
    void setPurchasedTickets(@Nullable List<? extends PurchasedTicketModel> tickets);

    @NotNull
    String getPreferredLanguage();

    void setRememberMe(boolean remember);

    void setDarkModeEnabled(boolean enabled);

    /**
     * A plain int whose allowed values are not fixed by this interface; `setPersistedThemeMode`
     * writes it back.
     */
    int getPersistedThemeMode();

    void setPersistedThemeMode(int mode);

    @Nullable
    TicketConfiguratorState getTicketConfiguratorState();

    void setStoredCutCircles(@Nullable List<StoredCutCircle> storedCutCircles);

    void setRemindersEnabled(boolean enabled);

    @Nullable
    VerificationStatusInfo getVerificationStatus();

    void setLoginResult(@Nullable LoginResult loginResult);

    void setSessionInfo(@Nullable SessionInfo sessionInfo);

    @Nullable
    String getLastErrorMessage();

    void setRetryCount(int count);

    void setAutoUpdateEnabled(boolean enabled);

    @Nullable
    String getCurrentSessionId();

    void setLastUpdateTime(long time);

    void setPreferredLanguage(@NotNull String language);

    @Nullable
    PhoneContact getSelectedPhoneContact();

    boolean isCompactMode();

    void setLocationPermissionAsked(boolean asked);

    float getMapZoomLevel();

    @Nullable
    DeviceInfo getDeviceInfo();

    /**
     * Besides `hasFlag`, this is the only query here that takes an argument: the phone string to
     * check.
     */
    boolean isPhoneNumberValid(@NotNull String phone);

    /**
     * Flags are addressed by string key; `hasFlag` reads by the same kind of key.
     */
    void setSettingFlag(@NotNull String key, boolean value);

    boolean isDarkModeEnabled();

    @Nullable
    SessionInfo getSessionInfo();

    void setOnboardingComplete(boolean complete);

    void setSelectedPhoneContact(@Nullable PhoneContact phoneContact);

    boolean isRemindersEnabled();

    boolean isAutoUpdateEnabled();

    @Nullable
    List<PurchasedTicketModel> getPurchasedTickets();

    long getExpiryTime();

    /**
     * A boxed Boolean, so null is a third answer beside true and false. It is separate from
     * `isBiometricEnabled`.
     */
    @Nullable
    Boolean getBiometricOverride();

    boolean isRememberMe();

    int getAppSessionCount();

    void setOptedIn(boolean optedIn);

    void setSyncPayload(@Nullable SyncPayload syncPayload);

    @Nullable
    List<TravelPeriod> getTravelPeriods();

    boolean isSearchHistoryEnabled();

    @Nullable
    SearchPreferences getSearchPreferences();

    void setCacheTimestamp(long timestamp);

    /**
     * Takes a boolean alongside the non-null number list. Both must be supplied on every call.
     */
    void setSelectedPhoneNumbers(boolean toggle, @NotNull List<String> numbers);

    /** Pending ticket work, kept apart from the followed tags: added when added is true, removed otherwise. */
    void storeTags(boolean added, @NotNull List<String> tags);

    /**
     * May return null, so callers check before iterating.
     */
    @Nullable
    List<String> getPendingTags();

    void setUserLanguage(@NotNull String language);

    void setNotificationsEnabled(boolean enabled);

    boolean isWalkingEnabled();

    void setLastSearchQuery(@Nullable String query);

    boolean isLocationEnabled();

    boolean isOnboardingComplete();

    void setMessageViewedStates(@NotNull List<MessageViewedState> states);

    void setSearchPreferences(@Nullable SearchPreferences settings);

    boolean isOptedIn();

    void resetPreferences();

    @Nullable
    List<TravelPointViewModel> getTravelPoints();

    void setTermsAccepted(boolean accepted);

    boolean isTermsAccepted();

    void setTicketConfiguratorState(@Nullable TicketConfiguratorState state);

    @Nullable
    String getLastSearchQuery();

    boolean isSyncRequired();

    void setExpiryTime(long timestamp);

    @Nullable
    LoginResult getLoginResult();

    void clearPersistedState();

    @Nullable
    List<String> getSavedPhoneNumbers();

    void setAppSessionCount(int value);

    @Nullable
    SyncPayload getSyncPayload();

    @NotNull
    List<MessageViewedState> getMessageViewedStates();

    boolean isTicketPurchaseEnabled();

    void setPrivacyAccepted(boolean accepted);

    /**
     * Part of the contract; each implementation decides what pending writes it covers.
     */
    void flush();

    @NotNull
    String getAccountId();

    @Nullable
    BasketItem getBasketItem();

    void setBasket(@Nullable BasketItem basket);

    void setCachedGeometries(@Nullable List<CachedGeometry> cachedGeometries);

    void setTravelPoints(@Nullable List<TravelPointViewModel> travelPoints);

    @Nullable
    String getSessionToken();

    boolean hasFlag(@NotNull String key);

    boolean isMigrationDone();

    /**
     * Stored as a raw int; `setScreenOrientation` writes the same value back.
     */
    int getScreenOrientation();

    void setScreenOrientation(int orientation);

    /**
     * `getTimeOffset` and `getTimestamp` are two independent long values, each with its own setter
     * below.
     */
    long getTimeOffset();

    long getTimestamp();

    void setTimestamp(long time);

    void setTimeOffset(long offset);

    boolean isLoggedIn();

    boolean isExpired();

    boolean isNotificationsAllowed();

    boolean isNotificationsEnabled();

    boolean isPaused();

    boolean isPaymentExpired();

    boolean isPhoneVerified();

    boolean isReady();

    boolean isRefreshing();

    boolean isRegistered();

    boolean isSynced();

    boolean isSyncing();

    boolean isTicketsLoaded();

    boolean isTrialActive();

    void setAnonymous(boolean anonymous);

    void setAutoLogin(boolean autoLogin);

    void setCacheEnabled(boolean cacheEnabled);

    void setCompleted(boolean completed);

    void setDeviceId(@NotNull String deviceId);

    @Nullable
    String getEmail();

    void setEmail(@Nullable String email);

    void setEnabled(boolean enabled);

    void setLoaded(boolean loaded);

    void setPersistEnabled(boolean persistEnabled);

    void setPhoneVerified(boolean verified);

    void setPremium(boolean premium);

    void setRefreshNeeded(boolean refreshNeeded);

    void setShowBadge(boolean showBadge);

    void setSubscribed(boolean subscribed);

    void setTrackingEnabled(boolean trackingEnabled);

    boolean isTrackingEnabled();

    void setVisible(boolean visible);

    /**
     * Nested classes in an interface are implicitly public and static, so these are called as
     * `AppDataProvider.AppDataProviderUtils.clearSession()`.
     */
    final class AppDataProviderUtils {
        public static void clearSession() {
        }

        public static void clearCache() {
        }
    }
}

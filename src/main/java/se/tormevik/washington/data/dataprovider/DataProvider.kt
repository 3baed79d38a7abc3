/*
 * Sits between callers and two backends: a local store reached through TicketRepository for flags,
 * settings and basket data, and the ApiClient taken from AppContainer for network calls. Each
 * network method with a result wraps the caller's ResultHandler in an anonymous
 * ErrorMappingDataProvider, which gets the shared StopConverter and ApiResponseHandler. These
 * overrides supply retry, which reissues the same request, and onSuccess, which forwards the
 * result or updates the store first. Requests tagged with a requestObject cancel earlier calls
 * under that tag before starting. Two boolean flags are cached in memory once they read true.
 */
package se.tormevik.washington.data.dataprovider

import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import java.util.Locale
import basket.BasketItem
import app.converter.StopConverter
import app.models.SyncResponse
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.LogLevel
import se.tormevik.washington.data.model.BackendLoggerBody
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.inbox.FollowUnfollowDeviationRequestBody
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.net.ApiClient
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.search.SearchPreferences
import se.tormevik.washington.view.ErrorResponseFactory
import se.tormevik.washington.view.ResultHandler

class DataProvider(
    private val appDataStorageProvider: TicketRepository,
    private val appSecurityManager: ApiResponseHandler,
) {
    private val stopConverter = StopConverter()
    /**
     * Read once when the object is built, so AppContainer must already provide a backend at that
     * point.
     */
    private val apiClient: ApiClient = AppContainer.getBackendProvider().networkClient

    // Once a flag has been read as true, storage is not queried again.
    private var cachedNotificationsEnabled = false
    private var cachedAgeVerified = false

    fun clearVerified() {
        appDataStorageProvider.setVerified(false)
    }

    fun enablePremium() {
        appDataStorageProvider.setPremium(true)
    }

    fun setRefreshNeeded(value: Boolean) {
        appDataStorageProvider.setRefreshNeeded(value)
    }

    fun cancel(requestObject: Any?) {
        apiClient.cancel(requestObject)
    }

    fun followUnfollowDeviation(
        follow: Boolean,
        deviationTag: String,
        callback: ResultHandler<Void?>,
        requestObject: Any,
    ) {
        // The body is built before the cancel, and the new request carries the same requestObject,
        // so only the latest follow or unfollow under that tag stays active.
        val body = FollowUnfollowDeviationRequestBody.create(follow, deviationTag)
        cancel(requestObject)
        apiClient.requestAccountInfo(
            Gson().toJson(body),
            object :
                ErrorMappingDataProvider<BasicResultModel, Void?>(
                    callback,
                    stopConverter,
                    appSecurityManager,
                ) {
                override fun retry() {
                    // Retrying goes back through the whole method, so it cancels again and builds
                    // a new body and a new callback object.
                    followUnfollowDeviation(
                        follow,
                        deviationTag,
                        callback,
                        requestObject,
                    )
                }

                override fun onSuccess(result: BasicResultModel) {
                    // The tracked tag set is updated only after the server accepts the change, and
                    // before the caller is told; a failed request leaves local tracking as it was.
                    if (follow) {
                        appDataStorageProvider.trackTag(deviationTag)
                    } else {
                        appDataStorageProvider.untrackTag(deviationTag)
                    }
                    // The result type is Void?, so success carries no value.
                    callback.onSuccess(null)
                }
            },
            requestObject,
        )
    }

    fun getPendingFlag(): Boolean? {
        return appDataStorageProvider.getPendingFlag()
    }

    fun getItemId(): String {
        // No registration, or a registration without an id, gives an empty string rather than null.
        return appDataStorageProvider
            .getActiveOrder()
            ?.id
            .orEmpty()
    }

    fun loadBalance(
        requestData: String,
        callback: ResultHandler<SyncResponse>,
        requestObject: Any?,
    ) {
        // Unlike the other tagged requests, the tag is optional here, and with null nothing is
        // cancelled.
        if (requestObject != null) {
            cancel(requestObject)
        }
        apiClient.getBalance(
            requestData,
            object :
                ErrorMappingDataProvider<SyncResponse, SyncResponse>(
                    callback,
                    stopConverter,
                    appSecurityManager,
                ) {
                override fun retry() {
                    loadBalance(requestData, callback, requestObject)
                }

                override fun onSuccess(result: SyncResponse) {
                    // Any exception thrown by the caller's own onSuccess is logged and turned into
                    // onError, so one callback can see onSuccess and then onError for the same
                    // response.
                    try {
                        callback.onSuccess(result)
                    } catch (e: Throwable) {
                        Logger.error(TAG, "Failed to convert StopAreasDataModel", e)
                        callback.onError(ErrorResponseFactory.executionError(e))
                    }
                }
            },
            requestObject,
        )
    }

    // Search settings waiting to be copied into the journey settings store (JourneyRepository).
    var searchPreferences: app.search.preferences.SearchPreferences? = null
    var showOccupancyOverride: Boolean? = null

    fun getSearchParams(): SearchPreferences {
        return appDataStorageProvider.getSearchParams()
    }

    val basketItem: BasketItem?
        get() = appDataStorageProvider.getBasketItem()

    fun getLocale(): Locale {
        // The first app-level locale wins; when no app locale is set, get(0) yields null and
        // LanguageHelper supplies the locale.
        return AppCompatDelegate
            .getApplicationLocales()
            .get(0) ?: LanguageHelper.getCurrentLocale()
    }

    val isExpired: Boolean
        get() = appDataStorageProvider.isExpired()

    fun hasFlag(key: String): Boolean {
        return appDataStorageProvider.hasFlag(key)
    }

    fun isTicketsLoaded(): Boolean {
        return appDataStorageProvider.isTicketsLoaded()
    }

    fun isAgeVerified(): Boolean {
        // Only a true value is cached: a false result queries the store again on the next call,
        // while a stored value that changes from true back to false is not seen by this instance.
        if (cachedAgeVerified) {
            return true
        }

        cachedAgeVerified = appDataStorageProvider.isAgeVerified()
        return cachedAgeVerified
    }

    fun isNotificationsEnabled(): Boolean {
        if (cachedNotificationsEnabled) {
            return true
        }

        cachedNotificationsEnabled = appDataStorageProvider.isNotificationsEnabled()
        return cachedNotificationsEnabled
    }

    val isSyncing: Boolean
        get() = appDataStorageProvider.isSyncing()

    fun fetchUpdate(
        firebaseToken: String,
        callback: ResultHandler<BasicResultModel>,
    ) {
        apiClient.fetchUpdate(
            firebaseToken,
            object :
                ErrorMappingDataProvider<BasicResultModel, BasicResultModel>(
                    callback,
                    stopConverter,
                    appSecurityManager,
                ) {
                override fun retry() {
                    // Unlike the other retries, this one reuses the same callback object and calls
                    // the client directly, with no cancel, since the request has no tag.
                    apiClient.fetchUpdate(
                        firebaseToken,
                        this,
                    )
                }

                override fun onSuccess(result: BasicResultModel) {
                    callback.onSuccess(result)
                }
            },
        )
    }

    fun setSearchParams(mapSearchFilterSettings: SearchPreferences) {
        appDataStorageProvider.setSearchParams(mapSearchFilterSettings)
    }

    fun setBasket(basket: BasketItem?) {
        appDataStorageProvider.setBasket(basket)
    }

    fun storeLog(
        message: String,
        details: String?,
        code: Int?,
        logLevel: LogLevel,
    ) {
        // The level is sent as its toString form, and code travels beside the JSON body, not
        // inside it, and may be null.
        val bodyStr = Gson().toJson(BackendLoggerBody(message, details, logLevel.toString()))
        apiClient.storeInteger(bodyStr, code)
    }

    fun storeValue(operation: String, requestObject: Any) {
        // No result handler is passed, so callers learn nothing of the outcome; the cancel keeps
        // only the newest call under this tag.
        cancel(requestObject)
        apiClient.storeValue(operation, requestObject)
    }

    fun setLoaded(value: Boolean) {
        appDataStorageProvider.setLoaded(value)
    }

    fun enableCache() {
        appDataStorageProvider.setCacheEnabled(true)
    }

    fun show() {
        appDataStorageProvider.setVisible(true)
    }

    fun putFlag(key: String, value: Boolean) {
        appDataStorageProvider.putFlag(key, value)
    }

    companion object {
        /**
         * Used as the Logger tag for errors raised in this class.
         */
        private val TAG: String = DataProvider::class.java.simpleName
    }
}

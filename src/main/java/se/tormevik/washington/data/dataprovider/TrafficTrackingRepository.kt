/*
 * Keeps the client's journey deviation subscriptions and their deviations in step with a remote
 * API, and caches each changed response as JSON in a preferences DataStore. The cached deviations
 * and subscriptions are shared eagerly with a replay of one. Their latest values feed the mapped
 * detail and list flows and supply the cache tags sent with the next fetch. Each load first emits
 * loading into its MutableStateFlow, runs the API call through the request handler, then emits the
 * outcome. The private flow() extension turns that outcome into a LoadingState.
 */
package se.tormevik.washington.data.dataprovider

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.data.model.DeviationSubscriptionData
import se.tormevik.washington.data.model.JourneyTrackingCreateRequest
import se.tormevik.washington.data.model.JourneyTrackingRequestModel
import se.tormevik.washington.data.model.JourneyTrackingUpdateRequest
import se.tormevik.washington.data.model.RouteLinkDataModel
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel
import se.tormevik.washington.inbox.InboxViewState
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.DeviationApi
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.view.model.DeviationsViewModel
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.LoadingError
import se.tormevik.washington.view.model.LoadingState
import se.tormevik.washington.view.model.SubscriptionViewModel

class TrafficTrackingRepository(
    private val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager,
    dataStore: DataStore<Preferences>
) : BaseRepository(apiController) {

    companion object {
        /**
         * The shared instance is built from AppContainer's handler, controller and application
         * DataStore when the companion is first used.
         */
        val instance = TrafficTrackingRepository(
            AppContainer.getResponseHandler(),
            AppContainer.getApiController(),
            with(AppContainer) { getApplicationContext().dataStore }
        )
    }

    /**
     * The API service is created on first use rather than at construction.
     */
    private val apiLazy: DeviationApi by lazy { NetServiceFactory() }

    private val preferenceStore = PreferencesRepository(dataStore)

    /**
     * Starting as loading keeps eventFlow reporting loading until the first loadWithProgress
     * finishes, while refreshState starts as success so refreshFlow reports not loading.
     */
    private val progressState = MutableStateFlow<DataResult<Unit>>(DataResult.loading())
    private val refreshState = MutableStateFlow<DataResult<Unit>>(DataResult.success(Unit))
    private val detailState = MutableStateFlow<DataResult<DeviationSubscriptionData>>(DataResult.loading())

    val eventFlow: Flow<LoadingState> = progressState.flow()
    /**
     * With Eagerly and a replay of one, collection starts at construction and replayCache holds
     * the latest stored value, so currentId and currentRouteName read it without suspending; they
     * are null until the store has emitted.
     */
    private val currentSharedFlow: SharedFlow<DeviationResponse?> = preferenceStore.deviations
        .shareIn(
            AppContainer.getDefaultScope(),
            SharingStarted.Eagerly,
            replay = 1
        )

    private val routeSharedFlow: SharedFlow<SubscriptionsResponseDataModel?> = preferenceStore.subscriptions
        .shareIn(
            AppContainer.getDefaultScope(),
            SharingStarted.Eagerly,
            replay = 1
        )

    val listFlow: Flow<DataResult<List<SubscriptionViewModel>>> = MappedListFlow(routeSharedFlow)
    val detailFlow: Flow<DataResult<DeviationsViewModel>> = MappedItemFlow(currentSharedFlow)
    val refreshFlow: Flow<LoadingState> = refreshState.flow()

    val detailStateFlow: StateFlow<DataResult<DeviationSubscriptionData>> = detailState.asStateFlow()

    val currentId: String?
        get() = currentSharedFlow.replayCache.firstOrNull()?.cacheTag


    val currentRouteName: String?
        get() = routeSharedFlow.replayCache.firstOrNull()?.cacheTag

    fun fetchRoutes(
        scope: CoroutineScope,
        routeLinks: List<RouteLinkDataModel>,
        trackable: Boolean,
        weekDays: List<String>
    ): Flow<DataResult<BasicResultModel>> = flow {
        // The flow is cold: each collection emits loading, then sends a new create request and
        // emits its single result.
        emit(DataResult.loading())
        emit(responseHandler.execute(scope) {
            // Links the mapper cannot send are dropped from the request.
            val subscription = JourneyTrackingCreateRequest.SubscriptionCreateObject(
                routeLinks.mapNotNull { it.toRouteLink() },
                trackable,
                weekDays
            )
            apiLazy.createDeviationSubscription(
                ApiRequestUrl.clientRegistrationId.orEmpty(),
                JourneyTrackingCreateRequest(subscription)
            )
        })
    }

    suspend fun clearCache() {
        // Both entries are overwritten with Gson's serialization of null rather than removed.
        preferenceStore.saveDeviations(Gson().toJson(null))
        preferenceStore.saveSubscriptions(Gson().toJson(null))
    }

    suspend fun loadWithProgress(
        scope: CoroutineScope,
        message: String? = null,
        action: () -> Unit = {}
    ) {
        progressState.emit(DataResult.loading())
        val response = responseHandler.execute(scope) {
            // Sending currentId, the cached cacheTag, lets the server answer with isNotModified
            // instead of a new list.
            val resp = apiLazy.getDeviations(ApiRequestUrl.clientRegistrationId.orEmpty(), currentId)
            // A response without a body is returned as is: nothing is saved and action is not
            // called.
            val body = resp.body() ?: return@execute resp
            // The previous cached value is read from the replay cache before the save, so
            // InboxViewState receives the old and new responses as a pair; an unchanged response
            // is neither announced nor saved.
            if (!body.isNotModified) {
                InboxViewState.onJourneyChanged(currentSharedFlow.replayCache.firstOrNull(), body)
                preferenceStore.saveDeviations(Gson().toJson(body))
            }
            // For an unchanged response the cached deviations stand in for the body's list.
            val list = if (body.isNotModified) {
                currentSharedFlow.replayCache.firstOrNull()?.deviations
            } else {
                body.deviations
            }
            // The action runs unless the message id is among the known deviations
            message?.let { target ->
                if (list?.none { item -> item.getId() == target } != false) {
                    action()
                }
            }
            resp
        }.map {

        }
        progressState.emit(response)

    }

    suspend fun loadWithRefresh(
        scope: CoroutineScope,
        message: String? = null,
        action: () -> Unit = {}
    ) {
        refreshState.emit(DataResult.loading())
        val content = responseHandler.execute(scope) {
            // The subscriptions' cacheTag is sent so an unchanged list can be answered with
            // isNotModified.
            val response = apiLazy.getDeviationSubscriptions(ApiRequestUrl.clientRegistrationId.orEmpty(), currentRouteName)
            val body = response.body()
            // Only a present and modified body replaces the cached subscriptions.
            if (body != null && !body.isNotModified) {
                preferenceStore.saveSubscriptions(Gson().toJson(body))
            }
            response
        }
        refreshState.emit(content.map {

        })
    }

    suspend fun loadDetails(
        scope: CoroutineScope,
        routeLinks: List<RouteLinkDataModel>,
    ) {
        // The options are not cached; they live only in detailState until the next loadDetails.
        detailState.emit(DataResult.loading())
        val content = responseHandler.execute(scope) {
            apiLazy.getDeviationSubscriptionOptions(JourneyTrackingRequestModel(routeLinks))
        }
        detailState.emit(content)
    }

    suspend fun fetchJourney(
        scope: CoroutineScope,
        id: Int
    ): DataResult<BasicResultModel> {
        // Both states show loading before the delete is sent, so progress is visible through the
        // request and the reloads that follow.
        refreshState.emit(DataResult.loading())
        progressState.emit(DataResult.loading())
        val result = responseHandler.execute(scope) {
            apiLazy.deleteDeviationSubscription(ApiRequestUrl.clientRegistrationId.orEmpty(), id)
        }
        // The reloads run whether or not the delete succeeded, one after the other, and the delete
        // result is returned only after both finish.
        loadWithRefresh(scope)
        loadWithProgress(scope)
        return result
    }

    fun journeyFlow(
        scope: CoroutineScope,
        id: Int,
        weekDays: List<String>
    ): Flow<DataResult<BasicResultModel>> = flow {
        // Each collection sends a fresh update carrying only the new week days for this
        // subscription id.
        emit(DataResult.loading())
        emit(responseHandler.execute(scope) {
            apiLazy.updateDeviationSubscription(
                ApiRequestUrl.clientRegistrationId.orEmpty(),
                id,
                JourneyTrackingUpdateRequest(weekDays)
            )
        })
    }

    /**
     * An error shows as loading with its error, loading as loading, anything else as not loading.
     */
    private fun Flow<DataResult<Unit>>.flow(): Flow<LoadingState> = map {
        // Error is checked before loading; missing details become an empty string, the fourth
        // LoadingError argument is always false, and the code is mapped through
        // ErrorCode.fromCode.
        when {
            it.isError() -> LoadingState(
                true,
                loadingError = it.uiState.let { error ->
                    LoadingError(
                        error.firstMessageDetails ?: "",
                        error.firstMessageTitle,
                        error.isRecoverable,
                        false,
                        ErrorCode.fromCode(error.code)
                    )
                }
            )
            it.isLoading() -> LoadingState(true)
            else -> LoadingState(false)
        }
    }

}

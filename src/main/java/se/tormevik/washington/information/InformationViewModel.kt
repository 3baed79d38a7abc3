/*
 * Holds the state of the information screen: the deviation rows, news and campaign cards, the news
 * and offer loading states, a notifications flag and URI events. Deviations are seeded from the
 * information provider at construction and then replaced through deviationFetchListener, which
 * converts provider results and posts them. A follow or unfollow marks its row as in flight, calls
 * the data provider and finishes in DeviationCallback, which clears the flags and either sets a
 * followed state or an error message. Each row change rebuilds the whole DeviationList from the
 * current value, mostly on the main thread through mainHandler.
 */
package se.tormevik.washington.information

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.converter.DeviationConverter
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.Deviation
import se.tormevik.washington.view.model.DeviationList
import se.tormevik.washington.view.model.EmptyState
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingState

private typealias DeviationsLiveData = MutableLiveData<DeviationList>

internal class InformationViewModel : ViewModel() {

    private val _infoObjectsLiveData = MutableLiveData<List<InfoObjectViewModel>>()
    private val _notificationsEnabledLiveData = MutableLiveData<Boolean>()

    // Tags of follow and unfollow requests started here; onCleared cancels each one through the
    // data provider, and a repeated tag is stored once.
    private val pendingDeviationTags = HashSet<String>()

    // Starts as a non-loading state with empty texts, so observers get a value before any fetch.
    private val _newsLoadingLiveData =
            MutableLiveData<LoadingState>().apply { value = LoadingState(false, "", "", null) }
    private val _offersLoadingLiveData =
            MutableLiveData<LoadingState>().apply { value = LoadingState(false, "", "", null) }
    private val _newsAndCampaignsLiveData = MutableLiveData<NewsAndCampaigns>()
    // Emits the tag of a row each time its follow state or message changes, so the screen can
    // redraw that row.
    private val _deviationTagEvents = SingleLiveEvent<String>()
    private val successEvents = SingleLiveEvent<Void>()

    private val _deviationsLiveData: DeviationsLiveData = MutableLiveData()

    private val uriEvents = SingleLiveEvent<Uri>()

    init {
        // Seeds the list with the provider's current deviations, so rows exist before any fetch
        // returns.
        _deviationsLiveData.value = AppContainer.informationProvider.getDeviationsViewModel()
    }

    // Row rebuilds are posted here because setting a LiveData value directly is only allowed on
    // the main thread, and callbacks may arrive on other threads.
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // Snapshot of the current rows; empty when no list is set, as after a null fetch result or
    // after onCleared.
    val deviationList: List<Deviation>
        get() = _deviationsLiveData.value?.getDeviations() ?: emptyList()

    // Returns the first deviation whose tag matches, or null if none does.
    private fun findDeviation(tag: String): Deviation? = deviationList.firstOrNull { it.tag == tag }

    // Listener for news fetches: info objects go through handleInfoObjects and loading states go
    // to the news loading data.
    private val infoListener: InformationListener = object : InformationListener() {

        override fun onInfoObjectsChanged(infoObjects: List<InfoObjectViewModel>) {

            handleInfoObjects(infoObjects)
        }

        override fun onLoadingChanged(loadingData: LoadingState) {

            _newsLoadingLiveData.postValue(loadingData)
        }
    }

    // Listener for deviation checks; it also receives info objects and offer loading states.
    private val deviationFetchListener: InformationListener = object : InformationListener() {

        override fun onInfoChanged(deviationList: app.models.DeviationList?) {

            try {
                // A null result clears the list, while a ParseException keeps the previous list
                // and is only logged.
                _deviationsLiveData.postValue(deviationList?.let { DeviationConverter().convert(it) })
            } catch (e: java.text.ParseException) {
                Logger.debugWithError(TAG, "Failed to convert deviation", e)
            }
        }

        override fun onInfoObjectsChanged(infoObjects: List<InfoObjectViewModel>) {
            // Turns off the provider's loading flag before the objects are published.
            AppContainer.informationProvider.setLoading(false)
            _infoObjectsLiveData.postValue(infoObjects)
        }

        override fun onLoadingChanged(loadingData: LoadingState) {

            _offersLoadingLiveData.postValue(loadingData)
        }
    }

    // Starts a follow when follow is true and an unfollow when it is false, for the row with this
    // tag.
    fun updateDeviationNotification(follow: Boolean, deviationTag: String) {

        // The row is marked as in flight right away, and any earlier error text is dropped, before
        // the network call starts. The list is rebuilt from the current value and set at once, so
        // a later update starts from it.
        _deviationsLiveData.value = DeviationList(deviationList.map {
            if (it.tag == deviationTag) {
                return@map it.copy(isOngoingFollowRequest = follow, isOngoingUnfollowRequest = !follow, errorMessage = null)
            }
            return@map it
        })

        // Set synchronously, so the row redraws its in-flight state before the request starts.
        _deviationTagEvents.value = deviationTag

        // Recorded so onCleared can cancel the request if the model goes away first.
        pendingDeviationTags.add(deviationTag)
        AppContainer.dataProvider.followUnfollowDeviation(follow, deviationTag, DeviationCallback(deviationTag), deviationTag)
    }

    val deviationsLiveData: LiveData<DeviationList> get() = _deviationsLiveData

    val offersLoadingLiveData: LiveData<LoadingState> get() = _offersLoadingLiveData

    val infoObjectsLiveData: LiveData<List<InfoObjectViewModel>> get() = _infoObjectsLiveData

    val uriLiveData: LiveData<Uri> get() = uriEvents

    val newsAndCampaignsLiveData: LiveData<NewsAndCampaigns> get() = _newsAndCampaignsLiveData

    val newsLoadingLiveData: LiveData<LoadingState> get() = _newsLoadingLiveData

    val deviationTagEvents: SingleLiveEvent<String> get() = _deviationTagEvents


    // Finishes one request for its tag; both outcomes clear the in-flight flags and emit the tag.
    private inner class DeviationCallback(private val deviationTag: String) : ResultHandler<Void?>() {
        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            // The network error is turned into display text with the localized context.
            val errorModel = error.toDisplayModel(AppContainer.localizedContext)
            // Details and title are joined by a line break.
            setDeviationMessage(deviationTag, errorModel.firstMessageDetails + "\n" + errorModel.firstMessageTitle)
            _deviationTagEvents.postValue(deviationTag)
        }

        override fun deliverResult(v: Void?) {

            // The followed state is read from the stored tag list, not from the request direction,
            // and a null list counts as not followed.
            mainHandler.post { _deviationsLiveData.value = DeviationList(deviationList.map {

                if (it.tag == deviationTag) {
                    return@map it.copy(isFollowed = AppContainer.appDataStorageProvider.getTagList().orEmpty().contains(it.tag),
                            isOngoingFollowRequest = false,
                            isOngoingUnfollowRequest = false,
                            errorMessage = null)
                }
                return@map it
            }) }

            // Posted, so it reaches observers on the main thread after the call returns.
            _deviationTagEvents.postValue(deviationTag)
        }
    }

    val notificationsEnabledLiveData: LiveData<Boolean>
        get() = _notificationsEnabledLiveData


    // Groups objects by type string, keeping their order. For example, News a, CampaignCard b and
    // News c give news [a, c] and offers [b]; any other type is dropped after logging.
    fun handleInfoObjects(infoObjects: List<InfoObjectViewModel>) {
        val infoObjectsMap = mutableMapOf<String, MutableList<InfoObjectViewModel>>()

        infoObjects.forEach {
            val element = infoObjectsMap.getOrPut(it.type){ mutableListOf() }
            element.add(it)
        }

        val keys = infoObjectsMap.keys
        // Only news and campaign cards are expected; any other type is logged once
        if (keys.any { !listOf("News", "CampaignCard").contains(it) }) {
            Logger.logStackTrace(TAG, "Unknown type received")
        }

        mainHandler.post{
            // A type with no objects becomes an empty list.
            _newsAndCampaignsLiveData.postValue(NewsAndCampaigns(
                    infoObjectsMap["News"] ?: emptyList(),
                    infoObjectsMap["CampaignCard"] ?: emptyList())
            )
        }
    }

    fun loadDeviations() {
        // A non-forced check; results arrive through deviationFetchListener.
        AppContainer.informationProvider.checkMessages(deviationFetchListener, false)
    }

    // Ends the row's request with the given message; a null message clears any shown error.
    fun setDeviationMessage(deviationTag: String, errorMessage: String?) {

        mainHandler.post { _deviationsLiveData.value = DeviationList(deviationList.map {
            if (it.tag == deviationTag) {

                return@map it.copy(isOngoingFollowRequest = false,
                        isOngoingUnfollowRequest = false,
                        errorMessage = errorMessage
                )
            }
            return@map it
        }) }
    }

    // Because the setter posts, a read right after setting can return the old value until the main
    // thread runs the post; with no value it reads false.
    var notificationsEnabled: Boolean
        get() = _notificationsEnabledLiveData.value ?: false
        set(enabled) {
            _notificationsEnabledLiveData.postValue(enabled)
        }

    // A null URI is posted as is.
    internal fun postUriEvent(uri: Uri?) {

        uriEvents.postValue(uri)
    }

    override fun onCleared() {
        // Requests are cancelled before the list is cleared.
        cancelPendingDeviations()

        _deviationsLiveData.postValue(null)

        super.onCleared()
    }

    private fun cancelPendingDeviations() {

        pendingDeviationTags.forEach { AppContainer.dataProvider.cancel(it) }
    }

    // Clears only the error message; the in-flight flags stay as they are.
    fun resetDeviation(tag: String) {

        mainHandler.post { _deviationsLiveData.value = DeviationList(deviationList.map {
            if (it.tag == tag) {
                return@map it.copy(errorMessage = null)
            }
            return@map it
        }) }
    }

    // Both loading states are replaced with EmptyState.
    fun resetLoading() {

        _newsLoadingLiveData.postValue(EmptyState())

        _offersLoadingLiveData.postValue(EmptyState())
    }

    fun loadInfo(forceUpdate: Boolean) {

        AppContainer.informationProvider.fetchInfoIfNeeded(forceUpdate, infoListener)
    }

    fun refreshDeviations(forceRefresh: Boolean = false) {

        // Shows the provider's cached list at once; the check that follows may replace it through
        // the listener.
        _deviationsLiveData.postValue(AppContainer.informationProvider.getDeviationsViewModel())

        AppContainer.informationProvider.checkMessages(deviationFetchListener, forceRefresh)
    }

    @JvmOverloads
    fun refreshNotifications(checkAgain: Boolean = false) {

        AppContainer.informationProvider.checkNewMessages(deviationFetchListener, checkAgain)
    }

    companion object {

        private val TAG = InformationViewModel::class.java.simpleName

        const val NOTIFICATIONS_DISABLED_MESSAGE = "notifications disabled"
    }
}

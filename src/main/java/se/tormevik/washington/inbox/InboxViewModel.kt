/*
 * Exposes the shared repository's detail, list, load-event and refresh flows to the UI as
 * LiveData, and starts repository loads in viewModelScope on the Default dispatcher. Every
 * property reads TrafficTrackingRepository.instance, so all instances of this view model observe
 * the same state.
 */
package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.TrafficTrackingRepository
import se.tormevik.washington.injection.AppContainer

class InboxViewModel : NotificationViewModel() {
    /**
     * Both messages and items derive from detailFlow, and null data becomes an empty list instead
     * of null.
     */
    val messages = TrafficTrackingRepository.instance.detailFlow.map { it.data?.routeDeviations ?: emptyList() }.asLiveData()
    val items = TrafficTrackingRepository.instance.detailFlow.map { it.data?.deviations ?: emptyList() }.asLiveData()
    val summaries = TrafficTrackingRepository.instance.listFlow.map { it.data ?: emptyList() }.asLiveData()

    /**
     * Kept private so only fetchItem posts to it; observers read it through getErrorMessage.
     */
    private val errorMessage = SingleLiveEvent<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage

    val loadState = TrafficTrackingRepository.instance.eventFlow.asLiveData()
    val syncState = TrafficTrackingRepository.instance.refreshFlow.asLiveData()

    fun sendNotification(force: Boolean = false, tag: String? = null, notificationItemMissing: () -> Unit = { }) {
        // Reload when configured to, when forced, or when nothing has been loaded yet
        if (AppContainer.informationProvider.isMessageCheckDue() || force || items.value == null) {
            viewModelScope.launch(Dispatchers.Default) {
                // Both loads get this coroutine's scope and are called in this order.
                TrafficTrackingRepository.instance.loadWithRefresh(this)
                TrafficTrackingRepository.instance.loadWithProgress(this, tag, notificationItemMissing)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.Default) {
            TrafficTrackingRepository.instance.loadWithRefresh(this)
        }
    }

    fun fetchItem(index: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            // postValue is used because this runs off the main thread; a missing message posts an
            // empty string.
            TrafficTrackingRepository.instance.fetchJourney(this, index).handleData(errorCallback = { details, _ ->
                errorMessage.postValue(details.firstMessageDetails ?: "")
            })
        }
    }
}

package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataProvider2
import se.tormevik.washington.injection.AppContainer

class InboxViewModel : NotificationViewModel() {
    /**
     * A null data value maps to an empty list, so observers get an empty list rather than null
     * once a value has been emitted.
     */
    val messages = DataProvider2.instance.detailFlow.map { it.data?.routeDeviations ?: emptyList() }.asLiveData()
    val items = DataProvider2.instance.detailFlow.map { it.data?.deviations ?: emptyList() }.asLiveData()
    val summaries = DataProvider2.instance.listFlow.map { it.data ?: emptyList() }.asLiveData()

    private val errorMessage = SingleLiveEvent<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage

    val loadState = DataProvider2.instance.eventFlow.asLiveData()
    val syncState = DataProvider2.instance.refreshFlow.asLiveData()

    fun sendNotification(force: Boolean = false, tag: String? = null, notificationItemMissing: () -> Unit = { }) {
        // Reload when configured to, when forced, or when nothing has been loaded yet
        if (AppContainer.informationProvider.isMessageCheckDue() || force || items.value == null) {
            // Dispatchers.Default keeps both loads off the main thread; the launch is tied to
            // viewModelScope, so it is cancelled when the view model is cleared.
            viewModelScope.launch(Dispatchers.Default) {
                // The refresh load runs before the progress load, and both are called in this
                // order inside one coroutine.
                DataProvider2.instance.loadWithRefresh(this)
                DataProvider2.instance.loadWithProgress(this, tag, notificationItemMissing)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.Default) {
            DataProvider2.instance.loadWithRefresh(this)
        }
    }

    fun fetchItem(index: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            DataProvider2.instance.fetchJourney(this, index).handleData(errorCallback = { details, _ ->
                errorMessage.postValue(details.firstMessageDetails ?: "")
            })
        }
    }
}

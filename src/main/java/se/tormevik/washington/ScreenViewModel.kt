package se.tormevik.washington

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.EmergencyMessagesResultDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfig

/**
 * Screen state for the view. Most UI signals are SingleLiveEvent holders, exposed only as
 * read-only LiveData.
 */
class ScreenViewModel : ViewModel() {
    var enabled = false
    val journeys: LiveData<EmergencyMessagesResultDataModel> =
        AppContainer.emergencyRepository.journeys.asLiveData()
    private val _submitEvent = SingleLiveEvent<Void>()
    val submitEvent: LiveData<Void>
        get() = _submitEvent
    private val _enabledEvent = SingleLiveEvent<Boolean>()
    val enabledEvent: LiveData<Boolean>
        get() = _enabledEvent
    private val _cancelEvent = SingleLiveEvent<Void>()
    val cancelEvent: LiveData<Void>
        get() = _cancelEvent
    private val _loadingEvent = SingleLiveEvent<Boolean>()
    val loadingEvent: LiveData<Boolean>
        get() = _loadingEvent
    private val _errorEvent = SingleLiveEvent<Pair<String, String?>>()
    val errorEvent: LiveData<Pair<String, String?>>
        get() = _errorEvent
    private val _messageEvent = SingleLiveEvent<TicketState>()
    val messageEvent: LiveData<TicketState>
        get() = _messageEvent
    private val _dialogEvent = SingleLiveEvent<Pair<String?, String>>()
    val dialogEvent: LiveData<Pair<String?, String>>
        get() = _dialogEvent
    private val _textEvent = SingleLiveEvent<String>()
    val textEvent: LiveData<String>
        get() = _textEvent
    private val progressVisible = MutableLiveData(false)
    private val buttonEnabled = MutableLiveData(true)

    // True only while no progress is shown and the button is enabled (a missing value counts as enabled).
    private val combinedState by lazy {
        val mediator = MediatorLiveData<Boolean>()

        // Both sources share this observer, which ignores the emitted value and reads both current
        // values. A change in either one therefore recomputes the whole result.
        val observer = Observer<Boolean> {
            // A missing progress value counts as hidden.
            val progress = progressVisible.value ?: false
            val button = buttonEnabled.value != false
            mediator.value = !progress && button
        }

        // The mediator only recomputes while it has an active observer. With the initial values
        // (false, true) it first emits true. After setProgressVisible(true) it emits false.
        mediator.addSource(progressVisible, observer)
        mediator.addSource(buttonEnabled, observer)

        mediator
    }
    val actionEnabled: LiveData<Boolean>
        get() = combinedState
    var selectedIndex = 0
    private fun publishText(text: String?) {
        // Uses setValue, so this must run on the main thread.
        _textEvent.value = text
    }

    fun setProgressVisible(visible: Boolean) {
        progressVisible.value = visible
    }

    fun showDialog(title: String?, message: String) {
        // postValue may be called from any thread. Several posts before delivery collapse into the
        // last one.
        _dialogEvent.postValue(title to message)
    }

    fun submit() {
        _submitEvent.clear()
    }

    fun cancel() {
        _cancelEvent.clear()
    }

    fun reset(): Job = viewModelScope.launch(Dispatchers.Default) {
        AppContainer.emergencyRepository.stopPolling()
    }

    fun updateEnabled(enabled: Boolean) {
        // The field is updated synchronously, before observers receive the posted event.
        this.enabled = enabled
        _enabledEvent.postValue(enabled)
    }

    fun setLoading(loading: Boolean) {
        _loadingEvent.postValue(loading)
    }

    fun showMessage(
        message: String,
        messageDetails: String,
        sound: String?,
        showHighlighted: Boolean,
        showIcon: Boolean
    ) {
        // Only non-null, non-empty sound is published as text. TicketState still carries sound as
        // given, null or empty included.
        sound?.let {
            if (it.isNotEmpty()) publishText(it)
        }
        _messageEvent.postValue(
            TicketState(
                message,
                messageDetails,
                sound,
                showHighlighted,
                showIcon
            )
        )
    }

    /**
     * Each call returns a new LiveData. Observers of an earlier call receive nothing for a later
     * uri.
     */
    fun loadTicketConfig(uri: Uri): LiveData<DataResult<TicketConfig>> =
        AppContainer.ticketRepository.loadTicketConfig(viewModelScope, uri).asLiveData()

    /**
     * startPolling receives the launched coroutine's own scope, which viewModelScope cancels when
     * the ViewModel is cleared.
     */
    fun reportError(path: String, code: Int?, exception: Throwable): Job = viewModelScope.launch(Dispatchers.Default) {
        AppContainer.emergencyRepository.startPolling(
            this,
            path,
            code,
            exception
        )
    }

    fun setButtonEnabled(enabled: Boolean) {
        buttonEnabled.value = enabled
    }
}

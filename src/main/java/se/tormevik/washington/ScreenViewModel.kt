/*
 * Holds the screen's UI state and one-shot events: dialogs, errors, verification results, spoken
 * text and whether an action is enabled. Each event is written through a private SingleLiveEvent
 * field and exposed to the UI only as LiveData. The two MutableLiveData flags are set through
 * value, so their setters must run on the main thread, while most events go out with postValue and
 * can be sent from any thread. Repository calls run in viewModelScope, so they are cancelled when
 * the ViewModel is cleared.
 */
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

class ScreenViewModel : ViewModel() {
    private var returningFromSettings = false
    /**
     * asLiveData collects the repository's messages only while this LiveData has active observers,
     * stopping shortly after the last one leaves.
     */
    val journeys: LiveData<EmergencyMessagesResultDataModel?> =
        AppContainer.emergencyRepository.messages.asLiveData()
    private val _permissionDialogEvent = SingleLiveEvent<Void>()
    fun showLocationPermissionDialogEvent(): LiveData<Void> = _permissionDialogEvent
    private val _settingsDialogResult = SingleLiveEvent<Boolean>()
    fun settingsDialogResult(): LiveData<Boolean> = _settingsDialogResult
    private val _settingsDialogEvent = SingleLiveEvent<Void>()
    val settingsDialogEvent: LiveData<Void>
        get() = _settingsDialogEvent
    private val _permissionDialogResult = SingleLiveEvent<Boolean>()
    fun permissionDialogResult(): LiveData<Boolean> = _permissionDialogResult
    private val _errorEvent = SingleLiveEvent<Pair<String?, String>>()
    val errorMessages: LiveData<Pair<String?, String>>
        get() = _errorEvent
    private val _messageEvent = SingleLiveEvent<TicketState>()
    val verificationEvent: LiveData<TicketState>
        get() = _messageEvent
    private val _dialogEvent = SingleLiveEvent<Pair<String?, String>>()
    val dialogMessages: LiveData<Pair<String?, String>>
        get() = _dialogEvent
    private val _textEvent = SingleLiveEvent<String>()
    val textEvent: LiveData<String>
        get() = _textEvent
    /**
     * These start at false and true, which makes actionEnabled first emit true.
     */
    private val dashboardVisible = MutableLiveData(false)
    private val trackScreen = MutableLiveData(true)

    // True only while no progress is shown and the button is enabled (a missing value counts as enabled).
    private val combinedState by lazy {
        // Built on the first read of actionEnabled, so the sources are added once and every reader
        // shares this one mediator.
        val mediator = MediatorLiveData<Boolean>()

        // One observer serves both sources; it ignores the value it is given and reads both flags,
        // so a change to either recomputes the full result. Example: dashboardVisible true and
        // trackScreen true gives false.
        val observer = Observer<Boolean> {
            val progress = dashboardVisible.value ?: false
            val button = trackScreen.value != false
            mediator.value = !progress && button
        }

        // The mediator only recomputes while it has an active observer. With the initial values
        // (false, true) it first emits true. After setDashboardVisible(true) it emits false.
        mediator.addSource(dashboardVisible, observer)
        mediator.addSource(trackScreen, observer)

        mediator
    }
    val actionEnabled: LiveData<Boolean>
        get() = combinedState
    var selectedIndex = 0
    private fun publishText(text: String?) {
        _textEvent.value = text
    }

    fun setDashboardVisible(visible: Boolean) {
        dashboardVisible.value = visible
    }

    fun showDialog(title: String?, message: String) {
        // With postValue, when two dialogs are posted before the main thread runs, observers
        // receive only the last pair.
        _dialogEvent.postValue(title to message)
    }

    fun showPermissionDialog() {
        _permissionDialogEvent.clear()
    }

    fun showSettingsDialog() {
        _settingsDialogEvent.clear()
    }

    fun setErrorMessage(message: String?, messageDetails: String) {
        _errorEvent.postValue(message to messageDetails)
    }

    /**
     * Stopping the polling runs on the Default dispatcher; the returned Job lets the caller wait
     * for it or cancel it.
     */
    fun reset(): Job = viewModelScope.launch(Dispatchers.Default) {
        AppContainer.emergencyRepository.stopPolling()
    }

    /** Going to the settings means the next resume returns from them. */
    fun onSettingsDialogResult(wentToSettings: Boolean) {
        // The flag is set before the result is posted, so an observer of the result that calls
        // isReturningFromSettings already sees the new value.
        this.returningFromSettings = wentToSettings
        _settingsDialogResult.postValue(wentToSettings)
    }

    fun isReturningFromSettings(): Boolean = returningFromSettings

    fun setReturningFromSettings(returning: Boolean) {
        returningFromSettings = returning
    }

    fun onLocationPermissionDialogResult(force: Boolean) {
        _permissionDialogResult.postValue(force)
    }

    fun bindVerification(
        message: String,
        messageDetails: String,
        sound: String?,
        showHighlighted: Boolean,
        showIcon: Boolean
    ) {
        // A null or empty sound publishes no text, but the sound is still passed unchanged inside
        // TicketState.
        sound?.let {
            if (it.isNotEmpty()) publishText(it)
        }
        // The text is set directly through publishText while TicketState is posted, so on the main
        // thread textEvent observers get the sound before the verification event arrives.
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
     * Each call starts a new load and returns a new LiveData, so calling it again loads the config
     * again instead of reusing an earlier result.
     */
    fun loadTicketConfig(uri: Uri): LiveData<DataResult<TicketConfig>> =
        AppContainer.ticketRepository.loadTicketConfig(viewModelScope, uri).asLiveData()

    /**
     * The launched coroutine's own scope goes to startPolling, so work it launches there belongs
     * to this Job and stops when the Job or the ViewModel scope is cancelled.
     */
    fun reportError(path: String, code: Int?, exception: Throwable): Job = viewModelScope.launch(Dispatchers.Default) {
        AppContainer.emergencyRepository.startPolling(
            this,
            path,
            code,
            exception
        )
    }

    fun setTrackScreen(track: Boolean) {
        trackScreen.value = track
    }
}

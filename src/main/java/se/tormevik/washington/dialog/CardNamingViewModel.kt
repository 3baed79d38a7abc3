/*
 * Relays the card-naming dialog's events to observers. Callers post names, clears and errors
 * through the post methods. Dialog button actions for the CARD_NAMING_SAVE id emit a null name on
 * the negative button or a save signal on the positive one.
 */
package se.tormevik.washington.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.view.model.ErrorViewModel

class CardNamingViewModel : BaseViewModel() {

    companion object {
        const val CARD_NAMING_SAVE = "cardNamingSave"
    }

    private val nameEventSource = SingleLiveEvent<String?>()
    val nameEvent: LiveData<String?>
        get() = nameEventSource

    private val clearEventSource = SingleLiveEvent<Void?>()
    val clearEvent: LiveData<Void?>
        get() = clearEventSource

    private val errorDataSource = MutableLiveData<ErrorViewModel>()
    val errorData: LiveData<ErrorViewModel>
        get() = errorDataSource

    private val saveEventSource = SingleLiveEvent<Unit>()
    val saveEvent: LiveData<Unit>
        get() = saveEventSource

    /**
     * Actions for any other id are ignored. Setting value directly, unlike the post methods, must
     * happen on the main thread.
     */
    override fun onNegativeAction(id: String) {
        if (id == CARD_NAMING_SAVE) {
            nameEventSource.value = null
        }
    }

    override fun onPositiveAction(id: String) {
        if (id == CARD_NAMING_SAVE) {
            // Emits the save event.
            saveEventSource.value = Unit
        }
    }

    /**
     * postValue may be called from any thread, but several posts before the main thread runs keep
     * only the last value.
     */
    fun postName(name: String) {
        nameEventSource.postValue(name)
    }

    fun clearName() {
        nameEventSource.postValue(null)
    }

    fun postError(errorViewModel: ErrorViewModel) {
        errorDataSource.postValue(
            errorViewModel
        )
    }

    fun postClear() {
        clearEventSource.postValue(null)
    }

}

/*
 * Persists two lists of message viewed states, one personal and one emergency, as JSON under
 * separate SharedPreferences keys, and mirrors each list in a LiveData. Reading a list property
 * always goes back to storage. Setting one stores the list first and then posts it to the matching
 * LiveData. Each LiveData is created on its first access and seeded with the stored list through
 * postValue, so its value can still be null right after creation.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.Chainable
import se.tormevik.washington.data.dataprovider.JsonPreferences.getObject
import se.tormevik.washington.data.dataprovider.JsonPreferences.putObject
import se.tormevik.washington.data.model.MessageViewedStatesResponse
import se.tormevik.washington.inbox.MessageViewedState
import se.tormevik.washington.injection.AppContainer

// Keeps track of which personal and emergency deviation messages have been viewed.
class DeviationViewedStateRepository(sharedPreferences: SharedPreferences) :
    Chainable {
    companion object {
        private const val personalViewedStateKey = "newPersonalDeviationsViewedStateId"
        private const val emergencyViewedStateKey = "newEmergencyDeviationsViewedStateId"

        /**
         * The shared instance is created on first use with AppContainer.sharedPreferences.
         */
        val instance: DeviationViewedStateRepository by lazy {
            DeviationViewedStateRepository(AppContainer.sharedPreferences)
        }

        val tag = MyJourneyNewMessagesCounter::class.java.simpleName
    }

    private val preferences: SharedPreferences = sharedPreferences

    /**
     * The stored list is read only when personalLiveData is first accessed. Because postValue
     * delivers later on the main thread, the seed value is not there at once.
     */
    private val personalLiveDataLazy: Lazy<MutableLiveData<List<MessageViewedState>>> = lazy {
        MutableLiveData<List<MessageViewedState>>().apply {
            postValue(loadPersonalDeviations2())
        }
    }

    private val emergencyLiveDataLazy: Lazy<MutableLiveData<List<MessageViewedState>>> = lazy {
        MutableLiveData<List<MessageViewedState>>().apply {
            postValue(loadEmergencyDeviations2())
        }
    }

    private fun loadEmergencyDeviations2(): List<MessageViewedState> {
        // A missing or unparsable entry yields an empty list, since a null response and a null
        // list both fall back to orEmpty.
        val emergencyDeviationsResponse = preferences.getObject<MessageViewedStatesResponse>(
            key = emergencyViewedStateKey
        )

        return emergencyDeviationsResponse?.messageViewedStates.orEmpty()
    }

    private fun loadPersonalDeviations2(): List<MessageViewedState> {
        val messageViewedStatesResponse = preferences.getObject<MessageViewedStatesResponse>(
            key = personalViewedStateKey
        )

        return messageViewedStatesResponse?.messageViewedStates.orEmpty()
    }

    /**
     * Wrapping the list in MessageViewedStatesResponse stores the same JSON shape that the load
     * functions parse back.
     */
    private fun saveEmergencyDeviations(value: List<MessageViewedState>) {
        val messageViewedStatesResponse = MessageViewedStatesResponse(value)
        preferences.putObject(
            key = emergencyViewedStateKey,
            value = messageViewedStatesResponse
        )
    }

    private fun savePersonalDeviations(value: List<MessageViewedState>) {
        val messageViewedStatesResponse = MessageViewedStatesResponse(value)
        preferences.putObject(
            key = personalViewedStateKey,
            value = messageViewedStatesResponse
        )
    }

    var emergencyDeviations: List<MessageViewedState>
        get() = loadEmergencyDeviations2()
        set(value) {
            saveEmergencyDeviations(value)
            // Saving comes before posting. So if this access is the one that creates
            // emergencyLiveData, its seed read already returns the new list.
            emergencyLiveData.postValue(value)
        }

    val emergencyLiveData: MutableLiveData<List<MessageViewedState>>
        get() = emergencyLiveDataLazy.value

    /**
     * There is no cache: every read parses the stored JSON again.
     */
    var personalDeviations: List<MessageViewedState>
        get() = loadPersonalDeviations2()
        set(value) {
            savePersonalDeviations(value)
            personalLiveData.postValue(value)
        }

    val personalLiveData: MutableLiveData<List<MessageViewedState>>
        get() = personalLiveDataLazy.value

    override fun self(): Chainable {
        return this
    }
}

package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.DeviationViewedStateRepository
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.injection.AppContainer

/**
 * Centralized state management for inbox message view states.
 * Tracks viewed/unviewed state for personal and emergency deviations.
 */
object InboxViewState {

    val TAG: String = InboxViewState::class.java.simpleName

    @JvmStatic
    private val repository: DeviationViewedStateRepository =
        DeviationViewedStateRepository.instance

    @JvmStatic
    private val personalCount: LiveData<Int> = InboxViewedStateManager.mapToCount(repository.personalLiveData)

    @JvmStatic
    private val emergencyCount: LiveData<Int> =
        InboxViewedStateManager.mapToCount(repository.emergencyLiveData)

    // Combined count (summary)
    private val combinedCountLazy: LiveData<Int> by lazy {
        MediatorLiveData<Int>().apply {
            val updateValue = {
                value = personalCount.value.intOrZero() + emergencyCount.value.intOrZero()
            }
            addSource(personalCount) { updateValue() }
            addSource(emergencyCount) { updateValue() }
        }
    }

    @JvmStatic
    fun getCombinedCount(): LiveData<Int> = combinedCountLazy

    @JvmStatic
    fun clearNewPersonalDeviations() {
        Logger.verbose(TAG,"clearNewPersonalDeviationsExists()")

        applyViewedStates(
            personalUpdater = { currentList ->
                InboxViewedStateManager.markStartedAsUnread(currentList)
            },
            emergencyUpdater = { emergencyList ->
                InboxViewedStateManager.markStartedAsUnread(emergencyList)
            }
        )
    }

    /**
     * Returns the flag of the emergency list entry with the given id, or false if there is none.
     */
    @JvmStatic
    fun isPersonalViewed(id: String): Boolean {
        return repository.emergencyDeviations.firstOrNull { it.revisionId == id }?.isNew ?: false;
    }

    /**
     * Returns the flag of the personal list entry with the given id, or false if there is none.
     */
    @JvmStatic
    fun isEmergencyViewed(id: String): Boolean {
        return repository.personalDeviations.firstOrNull { it.revisionId == id }?.isNew ?: false;
    }

    /**
     * Handles journey/data refresh for both personal and emergency deviations.
     */
    fun onJourneyChanged(
        oldData: DeviationResponse?,
        newJourneyData: DeviationResponse
    ) {
        val oldPersonal = oldData?.getDeviations()
        val newPersonal = newJourneyData.getDeviations()
        val oldEmergency = oldData?.getRouteEmergencyDeviations()
        val newEmergency = newJourneyData.getRouteEmergencyDeviations()

        applyViewedStates(
            personalUpdater = { current ->
                InboxViewedStateManager.mergeViewedStates(
                    currentViewedStates = current,
                    oldItems = oldPersonal,
                    newItems = newPersonal
                )
            },
            emergencyUpdater = { current ->
                InboxViewedStateManager.mergeViewedStates(
                    currentViewedStates = current,
                    oldItems = oldEmergency,
                    newItems = newEmergency
                )
            }
        )
    }

    // Helper to apply viewed states updates to personal and emergency deviation lists
    private fun applyViewedStates(
        personalUpdater: (List<MessageViewedState>) -> List<MessageViewedState>,
        emergencyUpdater: (List<MessageViewedState>) -> List<MessageViewedState>,
    ) {
        AppContainer.defaultScope.launch {
            synchronized(this) {
                repository.personalDeviations = personalUpdater(repository.personalDeviations)

                repository.emergencyDeviations = emergencyUpdater(repository.emergencyDeviations)
            }
        }
    }
}

/*
 * Exposes traffic tracking state as a ProviderState that always reports enabled and returns the
 * repository's currentId as its message. On reset it reloads data in the background.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.launch
import se.tormevik.washington.injection.AppContainer

class MyJourneysInformationPersonalDeviationsProvider : ProviderState {
    private val repositoryLazy: TrafficTrackingRepository by lazy {
        TrafficTrackingRepository.instance
    }
    private val enabled = true

    private fun getRepository(): TrafficTrackingRepository {
        return repositoryLazy
    }

    override fun isEnabled(): Boolean {
        val result = this.enabled

        return result
    }

    override fun getMessage(): String? {
        return getRepository().currentId
    }

    override fun reset() {
        // reset returns before loading ends; loadWithRefresh gets the launched coroutine's own
        // scope.
        AppContainer.defaultScope.launch {
            getRepository().loadWithRefresh(this)
        }
    }
}

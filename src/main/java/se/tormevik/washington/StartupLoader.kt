/*
 * Startup clears the traffic tracking cache in a coroutine without waiting, so the info-fetch
 * reset flag may be set before clearing finishes.
 */
package se.tormevik.washington

import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.TrafficTrackingRepository
import se.tormevik.washington.injection.AppContainer

fun launchStartup() {
    AppContainer.ApplicationScope.getDefaultScope().launch{
        TrafficTrackingRepository.instance.clearCache()
    }

    AppContainer.getInformationProvider().setInfoFetchReset(true)
}

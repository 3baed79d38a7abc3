/*
 * On a "GetConfiguration" push, starts an information fetch and marks messages and info for reload
 * when the device is connected. Otherwise it hands the same category and payload back to
 * PushBackgroundWorker so the push is handled again later.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkStatusChecker
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.push.PushBackgroundWorker

class GetConfigurationHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "GetConfiguration"

    override fun handle(context: Context, category: String, json: String?) {
        // Get and update informations from API:
        val networkStatus = NetworkStatusChecker.getNetworkStatus(context)

        if(networkStatus.isConnected())
        {
            Logger.verbose(category, "Handling getInfoJob")
            AppContainer.informationProvider.fetchInfoIfNeeded(true, SilentInformationFetchListener())

            // Reload information from informations api:
            AppContainer.informationProvider.setMessageFetchReset(true)
            AppContainer.informationProvider.setInfoFetchReset(true)
        }
        else // No network, reschedule the job
        {
            Logger.verbose(category, "No network, rescheduling getInfoJob")
            // The category and raw json are passed unchanged, so the queued work carries exactly
            // what this call received.
            PushBackgroundWorker.enqueueWork(context, category, json, true)
        }
    }
}

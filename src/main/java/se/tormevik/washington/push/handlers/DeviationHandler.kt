/*
 * Turns a "Deviation" push into a notification built from its header, details and tag fields. It
 * then flags the information provider to refetch both messages and info.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer

class DeviationHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "Deviation"

    override fun handle(context: Context, category: String, json: String?) {
        Logger.verbose(category, "Handling deviation")

        val header = extractJsonField(json, "header")
        val details = extractJsonField(json, "details")
        val informationId = extractJsonField(json, "tag")

        val deviationInformationIds = AppContainer.appDataStorageProvider.getSavedTags()
        // A tag already among the saved tags makes the last argument false; a null saved-tag list
        // counts as not found, so the argument is true.
        val notificationentExist = deviationInformationIds != null && deviationInformationIds.contains(informationId)

        AppContainer.notificationHandler.showDeviationNotification(header, details, "DEVIATIONS", informationId, !notificationentExist)


        // Reload information from informations api:
        AppContainer.informationProvider.setMessageFetchReset(true)
        AppContainer.informationProvider.setInfoFetchReset(true)
    }
}

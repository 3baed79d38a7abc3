/*
 * Shows a news or campaign notification from the title, body and infoObjectId fields of a "News"
 * push. The class is open for subclassing.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer

open class NewsHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "News"

    override fun handle(context: Context, category: String, json: String?) {
        Logger.verbose(category, "Handling news/campaign")

        val header: String? = extractJsonField(json, "title")
        val details: String? = extractJsonField(json, "body")
        val informationId: String? = extractJsonField(json, "infoObjectId")

        // Unlike DeviationHandler, the last argument is always false, and null fields are passed
        // on as they are.
        AppContainer.notificationHandler.showDeviationNotification(header, details, "NEWS_AND_CAMPAIGNS", informationId, false)
    }
}

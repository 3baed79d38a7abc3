/*
 * Shows a journey notification for a "DeviationSubscription" push, taking its id, header and
 * details from the payload.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.notification.MyJourneyNotificationHandler

class DeviationSubscriptionHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "DeviationSubscription"

    override fun handle(context: Context, category: String, json: String?) {
        Logger.verbose(category, "Handling subscription deviation")

        // Missing fields or a null payload become empty strings, so show receives non-null values.
        val id: String = extractJsonField(json, "id") ?: ""
        val header: String = extractJsonField(json, "header") ?: ""
        val details: String = extractJsonField(json, "details") ?: ""

        MyJourneyNotificationHandler.show(id, header, details)
    }
}

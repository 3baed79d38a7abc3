/*
 * Reads the ping-back parameters from a "PingBack" push and hands them to a new PingBackSender,
 * which does the validation and the delayed report.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.washington.push.PingBackSender

class PingBackHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "PingBack"

    override fun handle(context: Context, category: String, json: String?) {
        Logger.verbose(category, "Handling ping back")

        // Fetch parameters, use "" if not found:
        val percentMakeCall = extractJsonField(json, "percentMakeCall") ?: ""
        val randomWaitTimeMillis = extractJsonField(json, "randomWaitTimeMillis") ?: ""
        val operation = extractJsonField(json, "operation") ?: ""

        PingBackSender(percentMakeCall, randomWaitTimeMillis, operation).sendPingBack()
    }
}

/*
 * Gives push handlers a helper that reads one top-level field of a JSON payload as a string,
 * returning null for a null payload or an absent field.
 */
package se.tormevik.washington.push.handlers

import com.google.gson.JsonParser

abstract class PushMessageHandlerBase : PushHandler {
    protected fun extractJsonField(json: String?, tag: String?): String?
    {
        json?.let {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            val pushElement = jsonObject?.get(tag)
            pushElement?.let {
                // A field whose value is a JSON object makes asString throw rather than return
                // null.
                return pushElement.asString
            }
        }
        return null
    }
}

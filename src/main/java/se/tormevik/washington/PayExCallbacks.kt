/*
 * Turns JSON strings from the PayEx checkout's JavaScript callbacks into entries on the backend
 * logger. Each report method pulls the fields it needs with extractJsonField, builds a text body,
 * and picks a log level and a numeric code from the private constants. reportCallbackCreated and
 * reportRawError log their input without parsing it, and reportUrlCaptured takes no input. Nothing
 * is stored between calls, so the methods can be called in any order.
 */
package se.tormevik.washington

import androidx.annotation.VisibleForTesting

import com.google.gson.JsonParser

import se.tormevik.utilities.Logger

/**
 * Hanterar javascript-callbacks från PayEx-checkout.
 * JSON format:
 *
 * {
 *      "origin": "string",
 *      "messageId": "string",
 *      "details": "Optional: string",
 *      "id": "Optional: string",
 * }
 */
object PayExCallbacks {
    const val ERROR_JSON = "JsonError"

    private const val MSG_TECHNICAL_ERROR = "Tekniskt fel vid PayEx-betalning"
    private const val MSG_PAYMENT_CANCELLED = "PayEx-betalning avbruten"
    private const val MSG_PAYMENT_FAILED = "PayEx-betalning misslyckades"
    private const val MSG_CALLBACK_CREATED = "PayEx callback - OnPaymentCreated"
    private const val MSG_PAYMENT_FAILED_DETAIL = "PayEx-betalning misslyckades"
    private const val MSG_URL_CAPTURED = "PayEx fångad URL"

    private const val CODE_TECHNICAL_ERROR = 101
    private const val CODE_PAYMENT_FAILED = 102
    private const val CODE_CALLBACK_CREATED = 103
    private const val CODE_PAYMENT_FAILED_DETAIL = 104
    private const val CODE_URL_CAPTURED = 105

    private val TAG = PayExCallbacks::class.java.simpleName

    /**
     * Parses the whole string on every call and returns the key's value as a string. Any failure
     * yields ERROR_JSON instead of throwing, after logging locally: text that is not a JSON
     * object, a missing key (the lookup gives null), or a null or non-primitive value. An absent
     * optional field such as id or details therefore also shows up as that marker.
     */
    @VisibleForTesting
    fun extractJsonField(json: String, key: String): String {
        return try {
            JsonParser().parse(json).asJsonObject[key].asString
        } catch (e: Exception) {
            Logger.error(TAG, "PayEx javascript callback json is broken", e)
            ERROR_JSON
        }

    }

    // Hanterar följande message format:
    // {
    //    "origin": "string",
    //    "messageId": "string",
    //    "details": "Optional: string",
    //    "id": "Optional: string",
    // }
    const val KEY_ID = "id"
    const val KEY_ORIGIN = "origin"
    const val KEY_MESSAGE_ID = "messageId"
    const val KEY_DETAILS = "details"

    /**
     * En [KEY_MESSAGE_ID] med "E006" loggas som info i stället för som fel.
     */
    private const val SPECIAL_ERROR_CODE = "E006"

    /**
     * Parses data three times, once per field. For example, {"origin":"a","messageId":"E006"} has
     * no details, so the body reads "Origin: a, MessageId: E006, Details JsonError" and is logged
     * as info. Any other messageId, including ERROR_JSON, is logged as an error.
     */
    fun reportMessageError(data: String) {
        val origin = extractJsonField(data, KEY_ORIGIN)
        val messageId = extractJsonField(data, KEY_MESSAGE_ID)
        val details = extractJsonField(data, KEY_DETAILS)

        val message = "Origin: $origin, MessageId: $messageId, Details $details"

        // E006 meddelanden loggas som info, övriga som fel
        if (messageId == SPECIAL_ERROR_CODE) {
            Logger.backendLogger.logInfo(
                    MSG_TECHNICAL_ERROR,
                    message,
                    CODE_TECHNICAL_ERROR)
        } else {
            Logger.backendLogger.logError(
                    MSG_TECHNICAL_ERROR,
                    message,
                    CODE_TECHNICAL_ERROR)
        }
    }

    /**
     * Logged as a warning without a numeric code.
     */
    fun reportCancelled(data: String) {
        val id = extractJsonField(data, KEY_ID)
        Logger.backendLogger.logWarning(
                MSG_PAYMENT_CANCELLED,
                "Id: $id")
    }

    /**
     * The raw callback payload is logged as it is, without parsing.
     */
    fun reportCallbackCreated(data: String) {
        Logger.backendLogger.logInfo(
                MSG_CALLBACK_CREATED,
                data,
                CODE_CALLBACK_CREATED)
    }

    fun reportPaymentFailed(data: String) {
        val id = extractJsonField(data, KEY_ID)
        Logger.backendLogger.logError(
                MSG_PAYMENT_FAILED,
                "Id: $id",
                CODE_PAYMENT_FAILED)
    }

    fun reportDetailsFailure(data: String) {
        val details = extractJsonField(data, KEY_DETAILS)
        Logger.backendLogger.logInfo(
                MSG_PAYMENT_FAILED_DETAIL,
                details,
                CODE_PAYMENT_FAILED_DETAIL)
    }

    fun reportUrlCaptured() {
        Logger.backendLogger.logInfo(
                MSG_URL_CAPTURED,
                null,
                CODE_URL_CAPTURED)
    }

    fun reportRawError(raw: String) {
        Logger.backendLogger.logError(
                MSG_TECHNICAL_ERROR,
                raw,
                CODE_TECHNICAL_ERROR)
    }
}

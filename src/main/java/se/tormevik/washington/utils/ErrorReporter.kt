/*
 * Logs failures handed over by the networking layer. Thrown exceptions go to a debug log. Error
 * responses are joined into one message holding the code, each error message's title and body, and
 * the request. An ApiRequest is logged at error level, with its stack trace from creation attached
 * as the cause.
 */
package se.tormevik.washington.utils

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.washington.data.model.ErrorData

class ErrorReporter : se.tormevik.utilities.net.ErrorReporter<ErrorData> {

    override fun reportException(e: Throwable?) {
        Logger.debugWithError(TAG, "reporting execution error", e)
    }

    override fun reportError(code: Int, error: ErrorData?, request: Any?) {
        val sb = StringBuilder().apply {
            append("onError: code: ")
            append(code)
            append(error?.errorMessages?.joinToString {
                "Title: ${it.titleText} Body: ${it.bodyText}"
            })
            append("\nRequest: ")
            append(request?.toString() ?: "null")
        }

        if (request is ApiRequest) {
            Logger.error(TAG, "reporting app domain error", Exception(sb.toString(), request.stackTraceAtCreate))
        } else {
            Logger.debugWithError(TAG, "reporting app domain error", Exception(sb.toString()))
        }
    }

    companion object {
        private val TAG = ErrorReporter::class.java.simpleName
    }
}

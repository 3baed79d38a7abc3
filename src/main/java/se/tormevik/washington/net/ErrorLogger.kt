/*
 * Implements ErrorReporter for ErrorData by writing exceptions and coded errors to the debug log,
 * each wrapped in an Exception so that a stack trace is logged with it.
 */
package se.tormevik.washington.net

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.utilities.net.ErrorReporter
import se.tormevik.washington.data.model.ErrorData

@StabilityInferred(parameters = 1)
class ErrorLogger: ErrorReporter<ErrorData> {
    //region override functions

    override fun reportException(e: Throwable?) {
        Logger.debugWithError(logTag, "executionError", e)
    }

    override fun reportError(code: Int, errorData: ErrorData?, request: Any?) {
        val message: StringBuilder = StringBuilder()
        // Messages are joined with the default ", " separator and appended straight after the
        // code; if errorData or its list is null, the template writes "null" there instead.
        message.append("onError: code: $code${errorData?.errorMessages?.joinToString {
            "Title: ${it.titleText} Body: ${it.bodyText}" }}")
        message.append(String.format("\nRequest: %s", request?.toString() ?: "null"))

        val error: Exception =
                if(request is ApiRequest<*, *>)
                    // Attaches the request's stackTraceAtCreate as the cause, so the logged error
                    // also carries the trace stored on the request.
                    Exception(message.toString(), request.stackTraceAtCreate)
                else
                    Exception(message.toString())

        Logger.debugWithError(logTag, "appDomainError", error)
    }
    //endregion

    companion object {
        private val logTag = ErrorLogger::class.java.simpleName
    }
}

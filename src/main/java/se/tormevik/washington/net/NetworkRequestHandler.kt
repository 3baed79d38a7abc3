/*
 * Runs a suspend Retrofit call and turns its outcome into a DataResult, optionally parsing the
 * body into a BaseResultDataModel and converting it. execute and executeAndConvert both delegate
 * to executeParsedAndConvert, which calls parseResponse to reject unsuccessful, empty or wrongly
 * tagged responses by throwing. A parsed body that still carries an error is reported and handed
 * to the ApiResponseHandler. Any throwable is announced to every GlobalNetworkCallbacks listener
 * and then mapped to a DataResult by mapException.
 */
package se.tormevik.washington.net

import com.google.gson.Gson
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import retrofit2.Response
import se.tormevik.utilities.Logger
import se.tormevik.utilities.hasItems
import se.tormevik.utilities.net.ApiResponseParseException
import se.tormevik.utilities.net.ConnectivityMonitor
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.utilities.net.ErrorReporter
import se.tormevik.utilities.net.ErrorType
import se.tormevik.utilities.net.GlobalNetworkCallbacks
import se.tormevik.utilities.net.ParsableErrorException
import se.tormevik.utilities.net.ParsableInlineErrorException
import se.tormevik.utilities.net.ResponseParseException
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.data.model.ErrorData
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.parseDisplayHint

/**
 * errorReporter receives HTTP errors, in-body errors and unmatched exceptions; appSecurityManager
 * decides the result whenever a parsed body carries an error.
 */
class NetworkRequestHandler(
        private val errorReporter: ErrorReporter<ErrorData>,
        private val appSecurityManager: ApiResponseHandler
) {
    /**
     * Used only to decode the error body of unsuccessful responses.
     */
    private val gson = Gson()

    /**
     * Passes the parsed body through unchanged, so the response type itself must be a
     * BaseResultDataModel.
     */
    suspend fun <ResponseType : BaseResultDataModel> execute(scope: CoroutineScope, apiCall: suspend () -> Response<ResponseType>): DataResult<ResponseType> {
        return executeAndConvert(scope, apiCall) { it }
    }

    suspend fun <ResponseType : BaseResultDataModel, ConvertedType> executeAndConvert(scope: CoroutineScope, apiCall: suspend () -> Response<ResponseType>, convert: suspend (ResponseType) -> ConvertedType): DataResult<ConvertedType> {
        // Identity parse: the raw body is used directly as the parsed model.
        return executeParsedAndConvert(scope, apiCall, { it }, convert)
    }

    suspend fun <ResponseType, ParsedType : BaseResultDataModel, ConvertedType> executeParsedAndConvert(scope: CoroutineScope, apiCall: suspend () -> Response<ResponseType>,
                                                                                     parse: suspend (ResponseType) -> ParsedType, convert: suspend (ParsedType) -> ConvertedType): DataResult<ConvertedType> {
        // These stay at their defaults when apiCall() throws before a response exists, so error
        // callbacks then get an empty url and a null code.
        var url: String = ""
        var code: Int? = null
        // The try also covers convert and handleResponse, so exceptions thrown by them go through
        // the callbacks and mapException too.
        return try {
            val response: Response<ResponseType> = apiCall()
            // Captured right after the call so that later parse failures reach the error callbacks
            // with the real url and status code.
            url = response.raw().request.url.toString()
            code = response.code()
            val parsedResponse: ParsedType = parseResponse(response, parse)

            when (val error: ErrorData? = extractError(parsedResponse)) {
                null -> {
                    // Listeners receive the parsed model, not the converted value.
                    GlobalNetworkCallbacks.notifySuccess(parsedResponse)
                    DataResult.success(convert(parsedResponse))
                }

                else -> {
                    // A successful HTTP response can still carry an error; let the security manager decide how to proceed
                    errorReporter.reportError(200, error, null)
                    // Passes ::executeParsedAndConvert itself so the handler can re-run the whole request with the
                    // same function, parse and convert.
                    appSecurityManager.handleResponse(error, ::executeParsedAndConvert, scope, apiCall, parse, convert)
                }
            }
        } catch (tr: Throwable) {
            // This runs before mapException, so callbacks also see a CancellationException before
            // it is rethrown.
            for (callback in GlobalNetworkCallbacks.callbacks) {
                callback.onError(url, tr, code)
            }
            mapException(tr)
        }
    }

    /**
     * At its one call site the argument is bounded by BaseResultDataModel, so the else branch is
     * not reached there.
     */
    private fun <ResponseType> extractError(o: ResponseType): ErrorData? {
        return when (o) {
            is BaseResultDataModel -> o.error
            else -> null
        }
    }

    /**
     * Fallback for throwables that match no branch in mapException; the exception is reported and
     * wrapped with DataResult.certificateError.
     */
    private fun <ResponseType> failureResult(e: Throwable): DataResult<ResponseType> {
        errorReporter.reportException(e)
        return DataResult.certificateError(e)
    }

    private fun <ResponseType> networkFailureResult(errorType: ErrorType, e: Throwable): DataResult<ResponseType> {
        // When the device was last seen online, the error type is kept; otherwise the failure
        // becomes an execution error. For example, an UnknownHostException while offline yields
        // executionErrorFrom, not CANT_ACCESS_SERVER.
        return if (ConnectivityMonitor.latestNetworkStatusOnline) {
            DataResult.networkErrorCaused(errorType, e)
        } else {
            DataResult.executionErrorFrom(e)
        }
    }

    private fun <ResponseType> mapException(e: Throwable): DataResult<ResponseType> {
        Logger.debugWithError(TAG, "Exception was caught:", e)
        // Branch order matters: SocketTimeoutException, UnknownHostException and
        // SSLHandshakeException are all IOExceptions, so they must come before the IOException
        // branch or they would be mapped as GENERIC.
        return when (e) {
            is HttpException -> {
                // Reported with its status code and no error data.
                errorReporter.reportError(e.code(), null, null)
                DataResult.errorWithCode(e.code(), ErrorViewModel(false, messages = listOf(ErrorMessageDataModel(e.message))), null)
            }

            is ParsableErrorException -> {
                // Built from the fields parseResponse put into the exception.
                DataResult.error(ErrorViewModel(e.recoverable, e.displayHint.parseDisplayHint(), e.code, e.errorMessages))
            }

            is ParsableInlineErrorException -> {
                DataResult.error(ErrorViewModel(e.recoverable, messages = listOf(ErrorMessageDataModel(e.message))))
            }

            is SocketTimeoutException -> networkFailureResult(ErrorType.TIMEOUT, e)
            is SocketException -> networkFailureResult(ErrorType.GENERIC, e)
            is UnknownHostException -> networkFailureResult(ErrorType.CANT_ACCESS_SERVER, e)
            is SSLHandshakeException -> DataResult.certificateError(e)
            is IOException -> networkFailureResult(ErrorType.GENERIC, e)
            is CancellationException -> {
                Logger.verbose(TAG, "Call was canceled, ignoring and throw CancellationException.")
                // Rethrown so coroutine cancellation propagates instead of becoming a DataResult.
                throw e
            }
            else -> failureResult(e)
        }
    }

    private suspend fun <ResponseType, ParsedType : BaseResultDataModel> parseResponse(response: Response<ResponseType>, parse: suspend (ResponseType) -> ParsedType): ParsedType {
        return when (response.isSuccessful) {
            false -> {
                // The error body is read once; the message falls back to the HTTP status message
                // when the body is null or empty.
                val errorBodyString = response.errorBody()?.string()
                val errorMessage = if (errorBodyString.isNullOrEmpty()) response.message() else errorBodyString
                // Gson returns null for a null or empty string, so an empty error body fails the
                // api check below and ends in ApiResponseParseException.
                val errorResultModel: BaseResultDataModel? = gson.fromJson(errorBodyString, BaseResultDataModel::class.java)
                // Only bodies tagged with the expected api value are trusted
                if (AppConstants.BASE_URL != errorResultModel?.api) {
                    throw ApiResponseParseException("Missing api value or incorrect api value", errorMessage ?: "Unknown error, code: ${response.code()}")
                }

                val error: ErrorData? = errorResultModel?.error
                // Only a non-empty message list yields ParsableErrorException, with a missing hint
                // or code replaced by an empty string.
                if (error != null && error.errorMessages.hasItems()) {
                    throw ParsableErrorException(error.errorMessages, error.isRecoverableValue, error.displayHintValue ?: "", error.codeValue ?: "")
                } else {
                    // Reached when the body is tagged correctly but has no error or no messages.
                    throw ResponseParseException("Failed to parse response: $errorBodyString", errorMessage ?: "Unknown error, code: ${response.code()}")
                }
            }

            true -> {
                val body: ResponseType? = response.body()
                body?.run {
                    // A 204 is rejected even when Retrofit supplies a non-null body.
                    if (response.code() == 204) {
                        throw ResponseParseException("Failed to parse response with no content", response.toString())
                    }
                    val parsed: ParsedType = parse(this)
                    // The api check runs on the parsed result, so the parse function must carry
                    // the api value over.
                    if (AppConstants.BASE_URL != parsed.api) {
                        throw ApiResponseParseException("Missing api value or incorrect api value: '${parsed.api}'", this.toString())
                    }
                    parsed
                } ?: throw ResponseParseException("Failed to parse response with no content", response.toString())
            }
        }
    }

    companion object {
        private val TAG = NetworkRequestHandler::class.java.simpleName
        /**
         * Public read-only access to the private log tag, the class's simple name.
         */
        val tag get() = TAG
    }
}

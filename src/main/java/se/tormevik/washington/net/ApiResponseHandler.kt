/*
 * Turns backend error payloads into actions chosen by error code. An invalid app id clears the
 * active order and calls refreshState, then registers the app again and reruns the whole request
 * chain. An unregistered mobile number resets the product vendor, and a logged-out code performs
 * logout. handleResponse is the suspend path and returns a DataResult, while handleError reports
 * through a ResultCallback and returns whether the error was consumed.
 */
package se.tormevik.washington.net

import androidx.compose.runtime.internal.StabilityInferred
import app.converter.StopConverter
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import se.tormevik.utilities.Logger
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.TicketRepository
import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.data.model.ErrorData
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.ErrorCode

@StabilityInferred(parameters = 0)
open class ApiResponseHandler(
        private val appDataStorageProvider: TicketRepository,
        private val registrationHandler: AppRegistrationManager,
        private val apiController: PushRegistrationManager
) {
    /**
     * Used only by the handleResponse fallback, where it converts the ErrorData into the payload
     * of the error result.
     */
    private val responseConverter = StopConverter()

    private fun clearAppData() {
        Logger.verbose(logTag, "Removing application data")
        appDataStorageProvider.clearActiveOrder()

        registrationHandler.refreshState()
    }

    /**
     * The processor gets the same scope, apiCall, parser and converter as the first attempt, so
     * the invalid-app-id branch can run the full call, parse and convert chain again inside
     * register.
     */
    suspend fun <ConvertedType, ResponseType, ParsedType : BaseResultDataModel> handleResponse(
        errorData: ErrorData,
        processor: suspend (
            CoroutineScope,
            suspend () -> Response<ResponseType>,
            suspend (ResponseType) -> ParsedType,
            suspend (ParsedType) -> ConvertedType
        ) -> DataResult<ConvertedType>,
        scope: CoroutineScope,
        apiCall: suspend () -> Response<ResponseType>,
        parser: suspend (ResponseType) -> ParsedType,
        converter: suspend (ParsedType) -> ConvertedType,
    ): DataResult<ConvertedType> {
        when (ErrorCode.fromCode(errorData.codeValue)) {
            ErrorCode.INVALID_APP_ID -> {
                Logger.verbose(logTag, "Received invalid app id from server")
                clearAppData()

                // The DataResult from register is returned directly, so this branch never reaches
                // the fallback error result below.
                return apiController.register(scope) { // Call the entire chain again to ensure all checks are sane
                    processor(scope, apiCall, parser, converter)
                }
            }

            // There is no return here, so after the reset the code falls through and still returns
            // the fallback error result with code 200.
            ErrorCode.MOBILE_NUMBER_NOT_REGISTERED -> {
                AppContainer.productVendor.reset()
            }

            ErrorCode.LOGGED_OUT -> {
                LogoutManager.performLogout(AppContainer.applicationContext)
                return DataResult.userLoggedOut<ConvertedType>()
            }

            else -> {
                val errorMessages: String = errorData.errorMessages.joinToString{ errorMessage ->
                    "title: ${errorMessage.titleText}, details: ${errorMessage.bodyText} " }

                Logger.error(logTag, "Unknown error: ${errorData.codeValue}, messages: + $errorMessages")
            }
        }

        // Fallback, return error data.
        return DataResult.errorWithCode(200, responseConverter.convert(errorData), null)
    }

    @Deprecated(message = "Use the suspended onError function")
    fun handleError(errorData: ErrorData?, callback: ResultCallback<*>): Boolean {
        // Stays false on null errorData and for every code except INVALID_APP_ID, so only that
        // branch tells the caller the error was consumed.
        var errorResponseHandled = false

        if (errorData != null) {
            when (ErrorCode.fromCode(errorData.codeValue)) {
                ErrorCode.INVALID_APP_ID -> {
                    Logger.verbose(logTag, "Received invalid app id from server")
                    clearAppData()
                    callback.onInvalidAppId()
                    errorResponseHandled = true
                }

                ErrorCode.MOBILE_NUMBER_NOT_REGISTERED -> {
                    AppContainer.productVendor.reset()
                }

                ErrorCode.LOGGED_OUT -> {
                    LogoutManager.performLogout(AppContainer.applicationContext)
                    // This check runs after the logout attempt. If the user is no longer logged
                    // in, no callback fires and false is returned.
                    if (LogoutManager.isLoggedIn()) {
                        // Report error, user is still logged in.
                        callback.onFailure(errorData)
                    }
                }

                else -> {}
            }
        }

        return errorResponseHandled
    }

    companion object {
        private val logTag = ApiResponseHandler::class.java.simpleName
    }
}

package se.tormevik.washington.view

import se.tormevik.utilities.net.ErrorType
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Utility class to convert server errors into NetworkError used internally.
 */
object ErrorResponseFactory {

    /** Factory method to create an instance of [NetworkError]. */
    @JvmStatic
    fun certificateError(
            errorType: ErrorType,
            throwable: Throwable
    ): NetworkError<ErrorViewModel> = NetworkError(RequestStatus.CERTIFICATE_ERROR,
            exception = throwable,
            errorType = errorType)

    /** Factory method to create an instance of [NetworkError]. */
    @JvmStatic
    fun errorWithViewModel(errorCode: Int, errorViewModel: ErrorViewModel): NetworkError<ErrorViewModel> = NetworkError(
            RequestStatus.ERROR,
            code = errorCode,
            errorData = errorViewModel)

    /** Factory method to create an instance of [NetworkError]. */
    @JvmStatic
    fun executionError(exception: Throwable? = Throwable("Undefined execution error")): NetworkError<ErrorViewModel> = NetworkError(
            RequestStatus.EXECUTION_ERROR,
            exception = exception)

    /** Factory method to create an instance of [NetworkError]. */
    @JvmStatic
    fun networkError(errorType: ErrorType, throwable: Throwable): NetworkError<ErrorViewModel> = NetworkError(
            RequestStatus.NETWORK_ERROR,
            exception = throwable,
            errorType = errorType)
}

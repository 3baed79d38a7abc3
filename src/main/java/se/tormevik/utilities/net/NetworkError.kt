package se.tormevik.utilities.net

/**
 * A failed request: the status says which kind of failure, code is the HTTP status, errorData the
 * error the server reported, exception and errorType the failure below the HTTP level.
 */
data class NetworkError<E> @JvmOverloads constructor(
    val status: RequestStatus?,
    val code: Int? = null,
    val errorData: E? = null,
    val exception: Throwable? = null,
    val errorType: ErrorType? = null,
    val userMessage: String? = null
)

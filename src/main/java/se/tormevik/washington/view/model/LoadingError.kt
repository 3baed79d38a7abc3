/*
 * Holds an error's message, optional details, retry and abort flags, and a required error code.
 */
package se.tormevik.washington.view.model

data class LoadingError(
    val message: String,
    val messageDetails: String? = null,
    val showRetry: Boolean = false,
    val showAbort: Boolean = false,
    val errorCode: ErrorCode
)

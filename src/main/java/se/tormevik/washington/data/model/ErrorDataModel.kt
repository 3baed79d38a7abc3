package se.tormevik.washington.data.model

import se.tormevik.utilities.net.ErrorMessageDataModel

/**
 * Structured error data
 */
data class ErrorDataModel(
    private val message: String?, private val messageDetails: String?,
    val code: String? = null, val recoverable: Boolean, val displayHint: String?,
    private val messages: List<ErrorMessageDataModel>?
)
{
    /**
     * Uses the structured list when present; otherwise wraps the single message and details into
     * one entry, or yields an empty list when both are null.
     */
    val errorMessages
        get() = messages ?: listOfNotNull(if (message != null || messageDetails != null) ErrorMessageDataModel(message, messageDetails) else null)

    /**
     * Null when there are no error messages; only the first entry is shown.
     */
    val messageDetail
        get() = errorMessages.firstOrNull()?.bodyText

    val errorTitle
        get() = errorMessages.firstOrNull()?.titleText
}

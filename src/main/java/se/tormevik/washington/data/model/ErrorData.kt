/*
 * Error payload whose getters expose either its message list or its single message pair, and read
 * the title and body from the first entry.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName
import se.tormevik.utilities.net.ErrorMessageDataModel

/**
 * Structured error data
 */
data class ErrorData(
    private val message: String?, private val messageDetails: String?,
    @SerializedName("code") val codeValue: String? = null,
    @SerializedName("recoverable") val isRecoverableValue: Boolean,
    @SerializedName("displayHint") val displayHintValue: String?,
    private val messages: List<ErrorMessageDataModel>?
)
{
    /**
     * A non-null messages list wins, even if it is empty; otherwise message and messageDetails
     * form one entry, or there is none if both are null.
     */
    val errorMessages
        get() = messages ?: listOfNotNull(if (message != null || messageDetails != null) ErrorMessageDataModel(message, messageDetails) else null)

    val messageDetail
        get() = errorMessages.firstOrNull()?.bodyText

    val errorTitle
        get() = errorMessages.firstOrNull()?.titleText
}

/*
 * Describes an error for the UI as a serializable value: whether the user can recover, how it may
 * be shown, an optional code and a list of title and body messages. Companion factories build
 * fixed cases from string resources, so each needs a Context to resolve its text. Every factory
 * sets NO_DISPLAY_HINT, which leaves INLINE only as the constructor default. The read-only
 * properties at the end return the constructor values or pick fields from the first message, and
 * give null when the list is empty.
 */
package se.tormevik.washington.view.model

import android.content.Context

import java.io.Serializable

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel

/**
 * Java serialization of an instance also serializes each ErrorMessageDataModel in messages, so
 * that type must be serializable for it to succeed.
 */
data class ErrorViewModel(
    val recoverable: Boolean,
    val displayHint: DisplayHint = DisplayHint.INLINE,
    val code: String? = null,
    val messages: List<ErrorMessageDataModel> = listOf()
) : Serializable {
    companion object {
        /**
         * Recoverable, with no code and no messages, so the first-message properties return null
         * for it.
         */
        fun createEmpty() = ErrorViewModel(
            recoverable = true,
            displayHint = DisplayHint.NO_DISPLAY_HINT
        )

        /**
         * Not recoverable, and the single message has an empty title, so only the body text
         * carries the notice.
         */
        fun createLoggedOut(context: Context) = ErrorViewModel(
            recoverable = false,
            displayHint = DisplayHint.NO_DISPLAY_HINT,
            messages = listOf(ErrorMessageDataModel(
                titleText = "", bodyText =  context.getString(
                    R.string.account_logged_out_message)))
        )

        /**
         * Both network factories set the PURCHASE_STATUS_UNKNOWN code, so errorCode is non-null
         * for them, unlike the other factories.
         */
        fun createNetworkError(context: Context) = ErrorViewModel(
            recoverable = true,
            displayHint = DisplayHint.NO_DISPLAY_HINT,
            code = ErrorCode.PURCHASE_STATUS_UNKNOWN.errorCode,
            messages = listOf(ErrorMessageDataModel(
                titleText = context.getString(R.string.error_network_error_title),
                bodyText =  context.getString(
                    R.string.error_network_error_details)))
        )

        fun createNetworkFailure(context: Context) = ErrorViewModel(
            recoverable = true,
            displayHint = DisplayHint.NO_DISPLAY_HINT,
            code = ErrorCode.PURCHASE_STATUS_UNKNOWN.errorCode,
            messages = listOf(ErrorMessageDataModel(
                titleText = context.getString(R.string.error_network_error_title),
                bodyText =  context.getString(
                    R.string.error_network_error_details)))
        )

        fun createExecutionError(context: Context) = ErrorViewModel(
            recoverable = true,
            displayHint = DisplayHint.NO_DISPLAY_HINT,
            messages = listOf(ErrorMessageDataModel(
                titleText = context.getString(
                    R.string.error_execution_error),
                bodyText =  context.getString(
                    R.string.error_unhandled_exception)))
        )

        fun createCertificateError(context: Context) = ErrorViewModel(
            recoverable = false,
            displayHint = DisplayHint.NO_DISPLAY_HINT,
            messages = listOf(ErrorMessageDataModel(
                titleText = context.getString(
                    R.string.error_certificate_error_title),
                bodyText =  context.getString(
                    R.string.error_certificate_error_details)))
        )

        /**
         * Built like the logged-out case: not recoverable, no code and an empty title.
         */
        fun createVoucherInvalidated(context: Context) = ErrorViewModel(
            recoverable = false,
            displayHint = DisplayHint.NO_DISPLAY_HINT,
            messages = listOf(ErrorMessageDataModel(
                titleText = "",
                bodyText =  context.getString(
                    R.string.error_add_voucher_invalidated)))
        )

    }


    /**
     * Only two hints exist, and the factories here always choose NO_DISPLAY_HINT.
     */
    enum class DisplayHint {
        INLINE,
        NO_DISPLAY_HINT,
    }

    /**
     * These accessors return the constructor values unchanged.
     */
    val errorCode get() = code
    val hint get() = displayHint
    val firstMessageTitle get() = if (messages.isNotEmpty()) messages[0].bodyText else null
    val firstMessageDetails get() = if (messages.isNotEmpty()) messages[0].titleText else null
    val messageList get() = messages
    val isRecoverable get() = recoverable
}

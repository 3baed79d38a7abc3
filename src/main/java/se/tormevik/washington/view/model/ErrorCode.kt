package se.tormevik.washington.view.model

import androidx.annotation.StringRes

/**
 * Error codes the backend reports in the error envelope. Codes the app does not know map to
 * UNDEFINED. A code with button text gets an extra button on the error view.
 */
enum class ErrorCode(val errorCode: String?, @StringRes val errorButtonText: Int? = null) {
    INVALID_APP_ID("INVALID_APP_ID"),
    LOGGED_OUT("LoggedOut"),
    MOBILE_NUMBER_NOT_REGISTERED("MOBILE_NUMBER_NOT_REGISTERED"),
    PURCHASE_STATUS_UNKNOWN("PURCHASE_STATUS_UNKNOWN"),
    TICKET_COULD_NOT_BE_FETCHED_AFTER_PURCHASE("TICKET_COULD_NOT_BE_FETCHED_AFTER_PURCHASE"),
    FROM_POINT_DOES_NOT_EXIST("FROM_POINT_DOES_NOT_EXIST"),
    TO_POINT_DOES_NOT_EXIST("TO_POINT_DOES_NOT_EXIST"),
    FROM_AND_TO_POINT_DOES_NOT_EXIST("FROM_AND_TO_POINT_DOES_NOT_EXIST"),
    VOUCHER_CODE_ISSUE("VOUCHER_CODE_ISSUE"),
    UNDEFINED(null);

    companion object {
        @JvmStatic
        fun fromCode(code: String?): ErrorCode =
            if (code == null) UNDEFINED else entries.firstOrNull { it.errorCode == code } ?: UNDEFINED
    }
}

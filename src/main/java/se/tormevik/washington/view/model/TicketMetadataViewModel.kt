/*
 * Holds a ticket's metadata, keeping its dates as raw strings and parsing them again on every
 * property read, so nothing is cached and an unparseable string gives null after a logged error.
 * Serializable lets the whole value be passed along; the nested enums classify the ticket and its
 * transfer status.
 */
package se.tormevik.washington.view.model

import androidx.annotation.StringRes
import java.io.Serializable
import java.text.ParseException
import java.util.Date
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils

data class TicketMetadataViewModel(
    val ticketType: TicketType,
    private val validFromAsString: String?,
    private val dueDateAsString: String?,
    private val ghostDateAsString: String?,
    private val returnDateAsString: String?,
    private val lastUpdatedAsString: String?,
    val loanerName: String?,
    val transferState: TransferState?,
): Serializable {
    /**
     * Parses the same string as validFromDate, so both properties always return equal results.
     */
    val activeFromDate: Date?
        get() = parseDate(validFromAsString)

    val validFromDate: Date?
        get() = parseDate(validFromAsString)

    val dueDate: Date?
        get() = parseDate(dueDateAsString)

    val ghostDate: Date?
        get() = parseDate(ghostDateAsString)

    val lastUpdatedDate: Date?
        get() = parseDate(lastUpdatedAsString)

    val returnDate: Date?
        get() = parseDate(returnDateAsString)

    /**
     * Null or empty input returns null without calling DateUtils; only ParseException is caught,
     * so other exceptions still propagate.
     */
    private fun parseDate(dateAsString: String?): Date? {
        try {
            dateAsString?.also {
                if (it.isNotEmpty()) {
                    // This return leaves parseDate itself, because the lambda of the inline also
                    // call allows a non-local return.
                    return DateUtils.parseDate(it)
                }
            }
        } catch (e: ParseException) {
            Logger.error(TAG, "Could not parse: $dateAsString")
        }
        return null
    }

    companion object {
        private val TAG = TicketMetadataViewModel::class.java.simpleName
    }

    enum class TicketType {
        DEFAULT,
        BORROWED,
        LENT,
    }

    /**
     * Each state carries a string resource id for showing its status text.
     */
    enum class TransferState(@StringRes val status: Int) {
        RECEIVED(R.string.wallet_lent_status_value_received),
        SENT(R.string.wallet_lent_status_value_sent),
        TRANSFERRING(R.string.wallet_lent_status_value_transferring),
        RETURNING(R.string.wallet_lent_status_value_returning),
    }
}

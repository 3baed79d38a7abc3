/*
 * Holds the raw status string that Gson reads from the "status" key and exposes it as a typed
 * Status2 for the verify responses that extend this class.
 */
package verify

import app.account.model.AccountModel
import com.google.gson.annotations.SerializedName

abstract class BaseVerifyResponse : AccountModel() {

    @SerializedName("status")
    private var _status: String? = null
    fun getStatus(): Status2 = Status2.fromValue(_status)
    /**
     * Matching is exact and case-sensitive, so "success" gives UNKNOWN, and a missing status also
     * lands on UNKNOWN because that entry's value is null.
     */
    enum class Status2(private val value: String?) {
        CREATED("Created"),
        SUCCESS("Success"),
        FAILED("Failed"),
        PENDING("Pending"),
        INITIATED("Initiated"),
        IN_PROGRESS("InProgress"),
        PAYMENT_PENDING("PaymentPending"),
        UNKNOWN(null);

        companion object {
            // Falls back to UNKNOWN when no entry carries the given raw value
            fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}

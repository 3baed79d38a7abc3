/*
 * Extends AccountModel with loan status and terms text, a nullable remaining-loan count and a list
 * of lenders.
 */
package se.tormevik.washington.data.model

import app.account.model.AccountModel
import com.google.gson.annotations.SerializedName

class LoanInfo : AccountModel() {
    var loanStatusText: String? = null

    var loanTermsText: String? = null

    var remainingLoans: Int? = null

    /**
     * Starts as an empty list, and the property itself cannot be reassigned.
     */
    val lenders: List<Lender> = mutableListOf()

    /**
     * The phoneNumber field maps from the JSON key mobilePhoneNumber.
     */
    data class Lender(
        val name: String,
        @SerializedName("mobilePhoneNumber")
        val phoneNumber: String? = null
    )
}

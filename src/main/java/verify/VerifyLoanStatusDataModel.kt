/*
 * Verify response that adds the loaned ticket from the "lentTicket" key, null when absent.
 */
package verify

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.ticket.data.LoanedTicket

data class VerifyLoanStatusDataModel(

    @SerializedName("lentTicket")
    val ticketMetadataDataModel: LoanedTicket? = null
) : BaseVerifyResponse()

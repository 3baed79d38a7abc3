/*
 * Verify response for a purchase: Gson fills the error, ticket and payment data from their keys,
 * while bundle has no annotation and so maps from its own field name.
 */
package verify

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.data.model.BoBBundleSyncDataModel
import se.tormevik.washington.data.model.VerificationStatusInfo
import se.tormevik.washington.data.model.purchase.PaymentRequestToken
import se.tormevik.washington.data.model.purchase.TicketDataModel

data class VerifyPurchaseModel(

    @SerializedName("purchaseError")
    val purchaseError: VerificationStatusInfo? = null,
    @SerializedName("ticket")
    val ticketDataModel: TicketDataModel? = null,
    @SerializedName("paymentData")
    private val paymentDataModel: PaymentRequestToken? = null,
    val bundle: BoBBundleSyncDataModel? = null,

) : BaseVerifyResponse() {
    /**
     * Null when paymentData is absent; otherwise returns the token's own request token.
     */
    fun getPaymentReference(): String? = paymentDataModel?.getPaymentRequestToken()
}

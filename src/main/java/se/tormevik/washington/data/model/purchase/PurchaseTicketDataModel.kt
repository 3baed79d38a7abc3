package se.tormevik.washington.data.model.purchase

import app.account.model.AccountModel
import com.google.gson.annotations.SerializedName

/**
 * The answer to a ticket purchase: the ticket once the payment is complete, otherwise the payment
 * reference the payment continues with; the saved card token when one was created.
 */
class PurchaseTicketDataModel(
    @SerializedName("ticket")
    private val ticket: TicketDataModel? = null,
    @SerializedName("paymentData")
    private val paymentData: PaymentRequestToken? = null,
    @SerializedName("tokenInfo")
    private val tokenInfo: CardTokenInfoResponseDataModel? = null
) : AccountModel() {

    /** The payment is complete when the ticket has been issued. */
    fun isPaymentComplete(): Boolean = ticket != null

    fun getTicketValue(): TicketDataModel? = ticket

    fun getPaymentReference(): String? = paymentData?.getPaymentRequestToken()

    fun getTokenInfoValue(): CardTokenInfoResponseDataModel? = tokenInfo
}

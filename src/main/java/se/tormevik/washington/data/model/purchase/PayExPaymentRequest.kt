/*
 * Builds a PayEx payment-channel request and passes the amount and VAT to PaymentChannel. The
 * channel id, payment instrument and top-level PSP order id are fixed when the object is built.
 * The init block then fills the serialized customData with the acquisition id and order ids. The
 * hasPspOrder flag decides where the order id goes and whether a payee id is added.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.RemoteFeatureFlags

import java.math.BigDecimal

class PayExPaymentRequest(
        orderId: String?, acquisitionId: String?, totalAmount: BigDecimal, vat: BigDecimal, isBundle: Boolean = false, hasPspOrder: Boolean) :
        PaymentChannel(totalAmount, vat) {

    companion object {
        const val CARD_ID = "PayExPPCard"
        const val BUNDLE_ID = "PayEx"
        const val INVOICE_ID = "PayEx"
        const val V3_ID = "PayExCheckoutV3"
    }

    @SerializedName("customData")
    private val payExPaymentChannelCustomDataDataModel: PaymentIds = PaymentIds()
    /**
     * The V3 remote flag takes priority over isBundle: while it is on, bundle and card payments
     * both get V3_ID.
     */
    private val id:String = if(RemoteFeatureFlags.FeatureFlagSet.isPayExCheckoutV3Enabled())  V3_ID else if(isBundle) BUNDLE_ID else CARD_ID
    private val version = "1"

    private val pspOrderId: String? = if (hasPspOrder) orderId else null

    private val paymentInstrument: String? = PaymentMethods.paymentMethodFor(isBundle)

    init {
        // Without a PSP order, the order id is sent in the custom data instead
        payExPaymentChannelCustomDataDataModel.pspOrderId = if (!hasPspOrder) orderId else null
        payExPaymentChannelCustomDataDataModel.acquisitionId = acquisitionId
        if(hasPspOrder) {
            payExPaymentChannelCustomDataDataModel.payeeId = "YOUR_PAYEE_ID"
        }
    }
}

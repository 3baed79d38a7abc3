/*
 * Builds a PayEx payment request from a session model. Every field is private, so outside code
 * cannot read them one by one. Most values are copied straight from the session, and two are
 * derived.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.RemoteFeatureFlags.FeatureFlagSet
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.purchase.PaymentMethods
import java.math.BigDecimal

data class PayExPaymentRequestDataModel(
    private val totalAmountIncludingVat: BigDecimal,
    private val totalVat: BigDecimal,
    private val consumerProfileRef: String?,
    private val userAgent: String,
    private val operation: String,
    private val paymentToken: String?,
    private val purchasePaymentChannels: List<PaymentChannel>,
    private val apiConsumerId: String,
    private val email: String?,
    private val msisdn: String?,
    private val paymentUrl: String?,
    private val completeUrl: String?,
    private val payerReference: String?,
    private val generatePaymentToken: Boolean,
    private val paymentInstrument: String?,
) {

    /**
     * msisdn comes from phoneNumber. generatePaymentToken is true only when the session has no
     * token, is not an invoice and the payment token flag is on. For example, a card session with
     * a null token and the flag enabled gives true, while any existing token gives false. Because
     * && stops early, the flag is read only when the first two conditions hold. paymentInstrument
     * is chosen from isInvoice alone.
     */
    constructor(sessionModel: PayExSessionModel) : this(
        totalAmountIncludingVat = sessionModel.price,
        totalVat = sessionModel.vatAmount,
        consumerProfileRef = sessionModel.consumerProfileRef,
        userAgent = sessionModel.userAgent,
        operation = sessionModel.operation,
        paymentToken = sessionModel.token,
        purchasePaymentChannels = sessionModel.paymentChannels,
        apiConsumerId = sessionModel.apiConsumerId,
        email = sessionModel.email,
        msisdn = sessionModel.phoneNumber,
        paymentUrl = sessionModel.paymentUrl,
        completeUrl = sessionModel.completeUrl,
        payerReference = sessionModel.payerReference,
        generatePaymentToken = sessionModel.token == null && !sessionModel.isInvoice && FeatureFlagSet.isPaymentTokenEnabled(),
        paymentInstrument = PaymentMethods.paymentMethodFor(sessionModel.isInvoice),

    )

  
}

/*
 * Holds the custom data for a bundle PayEx payment channel: the constructor values plus fixed
 * consumer, description and redirect URL fields.
 */
package se.tormevik.washington.data.model.purchase

data class BundlePayExPaymentChannelCustomData (
    val operation: String,
    val productCategory: String,
    val paymentInstrument: String,
    val payerReference: String,
    val generatePaymentToken: Boolean,
    val userAgent: String,
    val paymentToken: String?
) {
    val createPaymentOrderUrls = CreatePaymentOrderUrls(
            listOf("https://app.ticketing.example")
    )
    val apiConsumerId: String = "PaymentPages"
    val description: String = "Biljettköp"
    /**
     * Both flags copy generatePaymentToken, so asking for a token turns both on together.
     */
    val disableStoredPaymentDetails: Boolean = generatePaymentToken
    val enablePaymentDetailsConsentCheckbox : Boolean = generatePaymentToken
}

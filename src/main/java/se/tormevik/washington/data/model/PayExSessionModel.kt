/*
 * Gathers the price, VAT, payer contact, payment channels and return URLs needed to open a payment
 * session. It also picks which API consumer id the session uses.
 */
package se.tormevik.washington.data.model

import java.math.BigDecimal
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.language.LanguageHelper

data class PayExSessionModel(
    val consumerProfileRef: String? = null,
    val price: BigDecimal = BigDecimal.ZERO,
    val vatAmount: BigDecimal = BigDecimal.ZERO,
    val userAgent: String,
    val operation: String,
    val token: String? = null,
    val paymentChannels: List<PaymentChannel>,
    val isInvoice: Boolean = false,
    val languageString: String = LanguageHelper.getLanguageKey(),
    val email: String? = null,
    val phoneNumber: String? = null,
    val paymentUrl: String,
    val completeUrl: String,
    val payerReference: String?
) {
    /**
     * The invoice consumer is used only when isInvoice is true and the remote flag does not
     * disable invoices. Every other case uses the card consumer. This is a body property, so
     * equals, hashCode and toString skip it, and copy recomputes it from the flag.
     */
    val apiConsumerId: String = if (isInvoice && !RemoteFeatureFlags.isInvoiceApiDisabled()) invoiceApiConsumerId else cardApiConsumerId

    companion object {
        const val invoiceApiConsumerId = "Invoice"
        const val cardApiConsumerId = "PaymentPages"
    }
}

/*
 * Immutable value holding what a purchase needs: its PurchaseType, price and VAT as BigDecimal,
 * and an optional PaymentItem that may be null. Its toString text is labelled PurchaseData rather
 * than PaymentRequest, so logs show that label.
 */
package se.tormevik.washington.configuration

import androidx.compose.runtime.internal.StabilityInferred
import java.math.BigDecimal
import se.tormevik.washington.ticket.payment.PurchaseType

@StabilityInferred(parameters = 0)
data class PaymentRequest(val purchaseType: PurchaseType, val price: BigDecimal, val vat: BigDecimal, val paymentOptionData: PaymentItem?) {
    // returns result of "PurchaseData(purchaseType=$purchaseType, price=$price, vat=$vat, paymentOptionData=$paymentOptionData)"
    override fun toString(): String {
        var result = "PurchaseData(purchaseType=${purchaseType}, price=${price}, vat=${vat}, paymentOptionData=${paymentOptionData})"
        return result
    }
}

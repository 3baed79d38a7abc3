/*
 * Builds a Swish payment channel from a total amount and passes zero as the base class's second
 * amount.
 */
package app.swish

import se.tormevik.washington.data.model.purchase.PaymentChannel
import java.math.BigDecimal

class SwishPaymentDetails(
    totalAmount: BigDecimal
) : PaymentChannel(totalAmount, BigDecimal.ZERO) {

    private val id = ID

    private val version = "1"

    companion object {
        const val ID = "swish"
    }
}

/*
 * Svea payment channel that passes the total plus a zero second amount to PaymentChannel, with id
 * defaulting to ID.
 */
package se.tormevik.washington.data.model.purchase

import java.math.BigDecimal

class SveaPayment(totalAmount: BigDecimal, private val customData: OrganizationPaymentPaymentChannelCustomDataModel?, private val id: String = SveaPayment.ID, private val version: String = "1") : PaymentChannel(totalAmount, BigDecimal.ZERO) {
    companion object {
        const val ID : String = "Svea"
    }
}

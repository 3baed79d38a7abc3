/*
 * Builds a PurchaseRequest whose payment channels come from one PaymentMethod: createPayment fills
 * the request through buildPaymentItems, which asks the method for a channel priced with zero
 * amounts.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.purchase.PurchaseRequest
import java.math.BigDecimal

class PaymentFactory
{
    companion object
    {
        @JvmStatic
        fun createPayment(paymentType: PaymentMethod): PurchaseRequest
        {
            return PurchaseRequest().apply {
                paymentChannels = buildPaymentItems(paymentType)
            }
        }



        private fun buildPaymentItems(paymentType: PaymentMethod): List<PaymentChannel>
        {
            // A null channel is dropped, so the request then carries an empty channel list.
            return listOfNotNull(paymentType.calculatePaymentAmount(BigDecimal.ZERO, BigDecimal.ZERO, false))
        }


    }
}

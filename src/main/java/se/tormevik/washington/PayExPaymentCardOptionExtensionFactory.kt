/*
 * Builds the PayEx card-option payment screen by pairing the "PayEx" entry from PaymentTypes with
 * the hosting payment fragment. Each createSession call returns a new PayExCardOptionExtension.
 */
package se.tormevik.washington

import se.tormevik.washington.configuration.PaymentScreen
import se.tormevik.washington.configuration.PaymentSessionFactory
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.ticket.payment.PaymentBaseFragment

class PayExPaymentCardOptionExtensionFactory : PaymentSessionFactory {
    override
    fun createSession(hostFragment: PaymentBaseFragment): PaymentScreen {
        // Assumes PaymentTypes holds a "PayEx" entry of type PayExPaymentType; otherwise the
        // cast throws.
        return PayExCardOptionExtension(PaymentTypes.getPaymentType("PayEx") as PayExPaymentType, hostFragment)
    }
}

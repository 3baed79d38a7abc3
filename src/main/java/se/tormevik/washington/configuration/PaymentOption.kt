package se.tormevik.washington.configuration

import androidx.navigation.NavDirections

/**
 * Model class that describes a payment type. It links a PaymentTypeUi object with a payment provider specified by PaymentMethod
 * that is used to make a payment with the chosen option
 *
 */
class PaymentOption(
    val type: PaymentMethod,
    val ui : PaymentTypeUi,
    val paymentItem: PaymentItem?,
    enabled : Boolean,
    val navDirections : NavDirections? = null,
) {
    /**
     * Every assignment, including one with an unchanged value, notifies the payment method, so
     * setting this triggers card visibility updates.
     */
    var enabled = enabled
        set(value) {
            field = value
            type.onStepUpdated(this, value)
        }
}

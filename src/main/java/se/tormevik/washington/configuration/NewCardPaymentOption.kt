/*
 * Describes the row for adding a new card, using the unknown-card icon; its header reads as add in
 * EDIT mode and as pay in SELECT mode.
 */
package se.tormevik.washington.configuration

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.PaymentOptionMode

class NewCardPaymentOption : PaymentTypeUi(
    R.drawable.ic_payment_unknown_card,
    "",
    null
) {

    override fun getHeaderText(mode: PaymentOptionMode): String {
        return AppContainer.localizedContext.getString(
            when (mode) {
                PaymentOptionMode.EDIT -> R.string.payment_option_new_card_add
                PaymentOptionMode.SELECT -> R.string.payment_option_new_card_pay
            }
        )
    }
}

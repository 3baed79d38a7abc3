/*
 * Wraps one payment option as an item for a list.
 */
package se.tormevik.washington.ticket.payment

import se.tormevik.washington.configuration.PaymentOption

data class PaymentOptionListItem(
    val paymentOption: PaymentOption
)

/*
 * Serializable wrapper around the single href of a payment menu operation.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class PaymentMenuOperation(val href: String) : Serializable

/*
 * Pairs a payment order id with its payment menu operation, marked Serializable for Java
 * serialization.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * Serializing an instance also requires PaymentMenuOperation to be serializable.
 */
data class PayExAuthorizationDetails(
    val paymentOrderId: String,
    val paymentMenuOperation: PaymentMenuOperation
) : Serializable

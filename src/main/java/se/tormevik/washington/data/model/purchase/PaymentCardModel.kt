/*
 * Immutable payment card record; the issuer, card number and expiry date may be null.
 */
package se.tormevik.washington.data.model.purchase

data class PaymentCardModel(
    val id: String,
    val name: String,
    val issuer: String?,
    val cardNumber: String?,
    val purchaseIdentifier: String,
    val expiryDate: String?,
    val isHidden: Boolean,
)

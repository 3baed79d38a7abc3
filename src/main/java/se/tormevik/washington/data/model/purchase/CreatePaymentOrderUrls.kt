/*
 * Groups the URLs used when creating a payment order; only hostUrls must be supplied, and the
 * other four fall back to fixed defaults.
 */
package se.tormevik.washington.data.model.purchase

data class CreatePaymentOrderUrls(
    val hostUrls: List<String>,
    val completeUrl: String = "https://app.transit.example/PurchaseCompleted",
    val paymentUrl: String = "https://app.transit.example/PurchaseConfirmed",
    val cancelUrl: String = "https://example.com/payment-canceled",
    val termsOfServiceUrl: String = "https://example.com/termsandconditoons.pdf"
)

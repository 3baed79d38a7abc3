/*
 * Payment card view model that also carries a mutable encrypted PAN hash.
 */
package se.tormevik.washington.view.model

class EncryptedCardViewModel(id: String, title: String, description: String?, expiry: String?, issuer: String?, enabled: Boolean, var encryptedPanHash: String) : PaymentCardViewModel(id, title, issuer, description, expiry, enabled)

/*
 * Bundles an account token, nonce, traveller id and username as one value.
 */
package se.tormevik.washington.ticket.data

data class AccountInformation(
    val myAccountToken: String,
    val nonce: String,
    val travellerId: String,
    val username: String
)

/*
 * Request body carrying only the account token for account deletion.
 */
package app.account.model

data class DeleteAccountBody(
    val myAccountToken: String
)

package account

/**
 * Token of the account a call is made for.
 */
data class AccountTokenBody(
    val myAccountToken: String
)

package account

/**
 * Credentials of a login.
 */
data class LoginBody(
    val username: String,
    val password: String
)

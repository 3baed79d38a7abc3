package account

/**
 * Checks the token of a password reset.
 */
data class ValidateResetTokenBody(
    val username: String,
    val resetToken: String
)

package account

/**
 * Sets a new password with the token of a password reset.
 */
data class ChangePasswordAfterResetBody(
    val username: String,
    val password: String,
    val resetToken: String
)

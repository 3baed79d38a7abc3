package account

/**
 * Asks for a password reset, sent through the given media (e-mail or SMS).
 */
data class ResetPasswordBody(
    val username: String,
    val resetPasswordMedia: String
)

/*
 * Request body holding the details needed to create an account, where both names may be null.
 */
package app.account.model

data class CreateAccountRequestBodyModel(
    private val firstName: String?,
    private val lastName: String?,
    private val mobilePhoneNumber: String,
    private val email: String,
    private val password: String
)

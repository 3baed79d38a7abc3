package app.account.model

/**
 * The account the backend answers a login, token validation or e-mail confirmation with. The
 * server may ask the user to confirm the login first.
 */
class LoginResult(accountInformation: AccountInformation? = null) : AccountModel() {
    var confirmDialogRequest: ConfirmDialogRequest? = null
        private set

    init {
        this.accountInformation = accountInformation
    }

    class ConfirmDialogRequest(val headerText: String?, val description: String?)
}

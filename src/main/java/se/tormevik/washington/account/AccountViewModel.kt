/*
 * Holds the state and network calls behind the account screens: login, saved-token check, email
 * verification, password reset by email or SMS link, password change and account creation. Login
 * by username and password runs as a coroutine through accountRepository. The other flows call
 * accountDataProvider with a private callback class that keeps the view model only through
 * viewModelRef and posts the outcome to one LiveData per flow, while _uiState shows or hides
 * progress. handleDeepLink fills linkUsername and resetToken, which the reset and password-change
 * calls then read. Each provider call carries a string request tag, and onCleared passes every tag
 * to submitRequest.
 */
package se.tormevik.washington.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.model.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import java.util.regex.Pattern
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.LoadingData
import se.tormevik.washington.MainActivity
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.dialog.BaseViewModel
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.utils.Base64Utils
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.WeakLifecycleResult
import se.tormevik.washington.view.model.ErrorViewModel

class AccountViewModel : BaseViewModel() {

    /**
     * Shared progress state for every flow; a LoadingData carries isShow plus an optional id and
     * text, and the id lets the token check be told apart from other progress.
     */
    private val _uiState: SingleLiveEvent<LoadingData> = SingleLiveEvent()
    val uiState: LiveData<LoadingData> get() = _uiState

    private val _createAccountResult: SingleLiveEvent<DataResult<Any>> = SingleLiveEvent()
    val createAccountResult: LiveData<DataResult<Any>> get() = _createAccountResult

    private val _verifyEmailResult: SingleLiveEvent<DataResult<LoginResult>> = SingleLiveEvent()
    val verifyEmailResult: LiveData<DataResult<LoginResult>> get() = _verifyEmailResult

    private val _verifyTokenResult: SingleLiveEvent<DataResult<LoginResult>> = SingleLiveEvent()
    val verifyTokenResult: LiveData<DataResult<LoginResult>> get() = _verifyTokenResult

    private val _loginResult: SingleLiveEvent<DataResult<Any>> = SingleLiveEvent()
    val loginResult: LiveData<DataResult<Any>> get() = _loginResult

    private val _loginSessionResult: SingleLiveEvent<DataResult<LoginResult>> = SingleLiveEvent()
    val loginSessionResult: LiveData<DataResult<LoginResult>> get() = _loginSessionResult

    /**
     * Unlike the other results this is a plain MutableLiveData, so the last value is kept and
     * handed again to any observer that subscribes later.
     */
    private val _smsResetResult: MutableLiveData<DataResult<Any>> = MutableLiveData()
    val smsResetResult: LiveData<DataResult<Any>> get() = _smsResetResult

    private val _resetPasswordResult: SingleLiveEvent<DataResult<Any>> = SingleLiveEvent()
    val resetPasswordResult: LiveData<DataResult<Any>> get() = _resetPasswordResult

    private val _passwordChangeResult: SingleLiveEvent<DataResult<Any>> = SingleLiveEvent()
    val passwordChangeResult: LiveData<DataResult<Any>> get() = _passwordChangeResult

    /**
     * Copied from launchIntent by verifyEmail; the query parameters of its data URI drive the
     * verification request.
     */
    var verifyIntent: Intent? = null

    /**
     * Read from config only on the first call to isValidPassword; a null value makes
     * isValidPassword accept any password.
     */
    private val passwordRegex: String? by lazy {
        AppContainer.informationProvider.getConfigValue(ConfigKey.PASSWORD_REGEXP)
    }

    val passwordDescription: String? by lazy {
        AppContainer.informationProvider.getConfigValue(ConfigKey.PASSWORD_DESCRIPTION)
    }

    /**
     * Set by handleDeepLink to the Base64-decoded user value from the link. It is read by
     * requestPasswordReset, changePassword and requestSmsPasswordReset.
     */
    var linkUsername: String? = null
    /**
     * The reset or email token taken from the deep link; changePassword and
     * requestSmsPasswordReset do nothing while it is null.
     */
    var resetToken: String? = null

    /**
     * True only when a payment reference is stored and it is not empty. verifyToken sends nothing
     * when this is false.
     */
    val hasSavedLogin: Boolean
        get() = !AppContainer.appDataStorageProvider.getPaymentReference().isNullOrEmpty()


    /**
     * Set to true when the login is finished.
     */
    var loggedIn: Boolean = false

    var authState : AccountMode = AccountMode.DEFAULT

    var launchIntent: Intent? = null

    var resetMethod:ContactMethod? = null

    /**
     * Read by startLogin together with username. ChangePasswordCallback sets it to the new
     * password on success and to null on error, and clearCredentials clears both.
     */
    var password: String? = null

    var username:String? = null

    /**
     * Passed as-is to accountRepository.login; onLoginSuccess sets it back to false.
     */
    var loginInProgress = false

    fun clearCredentials() {
        password = null
        username = null
    }

    /**
     * Starts a ticket sync with reason LOGIN. An IllegalStateException from enqueueWork is only
     * logged, so the login flow still completes.
     */
    private fun startTicketSync() {
        val intent = Intent("se.tormevik.washington.START_TICKET_SYNC")
        intent.putExtra("syncReason", SyncType.LOGIN)
        try {
            TicketFrontService.enqueueWork(AppContainer.applicationContext, intent)
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "Ticket sync failed", e)
        }
    }

    /**
     * The "rt" parameter is checked first, so a link that has both "rt" and "token" takes the
     * password-reset branch and reads the user from "un" rather than "email". A link with neither
     * parameter closes this activity. MainActivity is started first only when this activity is the
     * task root, so the app is not left with no screen.
     */
    fun handleDeepLink(activity: Activity, data: Uri) {
        when {
            data.getQueryParameter("rt") != null -> {
                 //Reset password
                linkUsername = data.getQueryParameter("un")?.let { Base64Utils.decodeBase64(it) }
                resetToken = data.getQueryParameter("rt")
            }
            data.getQueryParameter("token") != null -> {
                linkUsername = data.getQueryParameter("email")?.let { Base64Utils.decodeBase64(it) }
                resetToken = data.getQueryParameter("token")
            }
            else -> {
                if (activity.isTaskRoot)
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        }
    }

    /**
     * Payment info is stored before the ticket sync is enqueued, and loggedIn becomes true only
     * after both steps.
     */
    fun onLoginSuccess(loginDataModel: LoginResult) {
        AppContainer.appDataStorageProvider.setPaymentInfo(loginDataModel)
        loginInProgress = false
        startTicketSync()
        loggedIn = true
    }

    /**
     * The properties are copied into locals so the null check holds inside the coroutine even if
     * they change later. If either value is null nothing happens and no progress is shown. The
     * first update uses .value, so this must run on the main thread; inside the coroutine
     * postValue is used.
     */
    fun startLogin(){
         val username = this.username
         val password = this.password

        if(username != null && password != null) {
            _uiState.value = LoadingData(true, text = AppContainer.getLocalizedContext().getString(R.string.account_logging_in))
            viewModelScope.launch {
                val result = AppContainer.accountRepository.login(this, username, password, loginInProgress)
                _uiState.postValue(LoadingData(isShow = false))
                _loginSessionResult.postValue(result)
            }

        }
     }

    /**
     * The payment info is stored and the ticket sync started even when the view model is no longer
     * reachable; only the LiveData posts depend on viewModelRef.
     */
    private class VerifyEmailCallback constructor(viewModel: AccountViewModel) :
        WeakLifecycleResult<LoginResult, AccountViewModel>(viewModel) {

        public override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._verifyEmailResult.postValue(
                    DataResult.error(
                        error.toDisplayModel(AppContainer.getLocalizedContext())
                    )
                )
            }
        }

        /**
         * Hides the progress and then publishes the login result from the email link.
         */
        public override fun deliverResult(result: LoginResult) {
            AppContainer.appDataStorageProvider.setPaymentInfo(result)
            syncTickets()

            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                viewModel._verifyEmailResult.postValue(DataResult.success(result))
            }
        }

        private fun syncTickets() {
            val intent = Intent("se.tormevik.washington.START_TICKET_SYNC")
            intent.putExtra("syncReason", SyncType.LOGIN)
            try {
                TicketFrontService.enqueueWork(AppContainer.applicationContext, intent)
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "Could not sync tickets", e)
            }
        }
    }

    /**
     * Hides the progress for any dialog id.
     */
    public override fun onNegativeAction(id: String) {
        _uiState.postValue(LoadingData(isShow = false))
    }

    /**
     * Only the login progress dialog retries the login; other ids are ignored.
     */
    public override fun onPositiveAction(id: String) {
        if (id == LOGIN_PROGRESS_DIALOG_ID) {
            startLogin()
        }
    }

    /**
     * Returns without showing progress unless both a contact method and a link username are set.
     * ContactMethod.EMAIL sends "Email", and every other method sends "sms", with that exact
     * casing.
     */
    fun requestPasswordReset(){
        val resetMethod = resetMethod ?: return
        val linkUsername = linkUsername ?: return
        _uiState.postValue(LoadingData(isShow = true))
        val method = if(resetMethod == ContactMethod.EMAIL) "Email" else "sms"
        AppContainer.accountDataProvider.confirmEmail(
            ResetPasswordCallback(
                this
            ),
            linkUsername,
            method,
            RESET_PASSWORD_REQUEST
        )
    }




    private class ResetPasswordCallback constructor(viewModel: AccountViewModel) :
        WeakLifecycleResult<Any, AccountViewModel>(viewModel) {

        public override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                viewModel._resetPasswordResult.postValue(
                    DataResult.error(error.toDisplayModel(AppContainer.getLocalizedContext()))
                )
            }
        }

        /**
         * Success and error both hide the progress before posting to _resetPasswordResult.
         */
        public override fun deliverResult(result: Any) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                viewModel._resetPasswordResult.postValue(DataResult.success(result))
            }
        }
    }



    /**
     * Nothing happens, with no result posted, when the password fails isValidPassword or
     * resetToken is null. A missing linkUsername is sent as an empty string.
     */
    fun changePassword(newPassword:String){
        if(isValidPassword(newPassword) && resetToken!=null){
            _uiState.value = LoadingData(true, text = AppContainer.getLocalizedContext().getString(R.string.account_forgotten_saving_password_progress))
            AppContainer.accountDataProvider.updateContact(
                ChangePasswordCallback(
                    this,
                    newPassword
                ),
                linkUsername ?: "",
                newPassword,
                resetToken!!,
                UPDATE_PASSWORD_REQUEST
                )
        }
    }

    /**
     * The new password is kept in the callback, so the view model stores it only once the change
     * succeeds.
     */
    private class ChangePasswordCallback(viewModel: AccountViewModel, private val newPassword: String) :
        WeakLifecycleResult<Any, AccountViewModel>(viewModel) {

        public override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                viewModel.password = null
                viewModel._passwordChangeResult.postValue(
                    DataResult.error(error.toDisplayModel(AppContainer.getLocalizedContext()))
                )
            }
        }

        public override fun deliverResult(result: Any) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                viewModel.password = newPassword
                viewModel._passwordChangeResult.postValue(DataResult.success(result))
            }
        }
    }

    /**
     * matches() needs the whole password to fit the pattern. For example, with the regex
     * [a-z]{8,}, "abcdefgh" passes but "abcdefgh1" fails. The pattern is compiled again on every
     * call. When no regex is configured, the case is logged to three places and the password is
     * accepted.
     */
    fun isValidPassword(password: String):Boolean{
        val passwordRegex = passwordRegex
        return if(passwordRegex != null) {
            Pattern.compile(passwordRegex).matcher(password).matches()
        }
        else {
            FirebaseCrashlytics.getInstance().log(String.format("%s: Couldn't validate password since password regex is null", EnterNewPasswordFragment.TAG))
            Logger.backendLogger.logWarning("Regex för lösenord saknades")
            Logger.logStackTrace(TAG, "Couldn't validate password since password regex is null")
            // Without a regex the password is accepted
            true
        }

    }

    /**
     * Both link values must be non-blank. Otherwise the call returns before any progress is shown.
     */
    fun requestSmsPasswordReset(){
        if (linkUsername.isNullOrBlank() || resetToken.isNullOrBlank()) {
            return
        }

        _uiState.postValue(LoadingData(isShow = true))
        AppContainer.accountDataProvider.removeItem(
            SmsResetCallback(
                this
            ),
            linkUsername!!,
            resetToken!!,
            SMS_RESET_REQUEST
        )
    }

    /**
     * The reset result goes to the non-event _smsResetResult, so a screen that is recreated sees
     * the last outcome again.
     */
    private class SmsResetCallback(viewModel: AccountViewModel)
        : WeakLifecycleResult<Any,AccountViewModel>(viewModel){
        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._smsResetResult.postValue(
                    DataResult.error(error.toDisplayModel(AppContainer.getLocalizedContext())))
            }
        }

        override fun deliverResult(result: Any) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                viewModel._smsResetResult.postValue(DataResult.success(result))
            }
        }
    }

    /**
     * Every request tag used in this class is passed to submitRequest here, so a new tag must be
     * added to this list too.
     */
    override fun onCleared() {
        super.onCleared()
        AppContainer.accountDataProvider.submitRequest(CREATE_ACCOUNT_REQUEST)
        AppContainer.accountDataProvider.submitRequest(VERIFY_TOKEN_REQUEST)
        AppContainer.accountDataProvider.submitRequest(VERIFY_EMAIL_REQUEST)
        AppContainer.accountDataProvider.submitRequest(RESET_PASSWORD_REQUEST)
        AppContainer.accountDataProvider.submitRequest(UPDATE_PASSWORD_REQUEST)
        AppContainer.accountDataProvider.submitRequest(SMS_RESET_REQUEST)
        AppContainer.accountDataProvider.submitRequest(LOGIN_REQUEST)
    }

    /**
     * Progress is shown with VALIDATE_TOKEN_PROGRESS_ID, and VerifyTokenCallback hides it with the
     * same id. The stored reference is read again, and the request is sent only if it is still
     * non-null.
     */
    fun verifyToken() {
        if (hasSavedLogin) {
            _uiState.value = LoadingData(isShow = true, id = VALIDATE_TOKEN_PROGRESS_ID)
            AppContainer.appDataStorageProvider.getPaymentReference()?.let { token ->
                AppContainer.accountDataProvider.syncAccount(token, VerifyTokenCallback(this), VERIFY_TOKEN_REQUEST)
            }
        }
    }

    /**
     * launchIntent must be set first. The request is sent only when the URI has all three of
     * contactAction, crmguid and linkid; otherwise the progress stays shown and no request is
     * made.
     */
    fun verifyEmail() {
        verifyIntent = launchIntent
        val message = AppContainer.getLocalizedContext().getString(R.string.account_verifying_email)
        _uiState.value = LoadingData(isShow = true, id = VERIFY_EMAIL_PROGRESS_ID, text = message)

        val verifyEmailCallback = VerifyEmailCallback(this)

        val uri = verifyIntent?.data
        uri?.getQueryParameter("contactAction")?.let { action ->
            uri.getQueryParameter("crmguid")?.let { guid ->
                uri.getQueryParameter("linkid")?.let { id ->
                    AppContainer.accountDataProvider.sendContactRequest(
                        action,
                        guid,
                        id,
                        verifyEmailCallback,
                        VERIFY_EMAIL_REQUEST
                    )
                }
            }
        }
    }




    /**
     * Null when no payment info is stored or any link in the chain is null.
     */
    val storedAccountName: String?
        get() = AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.username

    /**
     * Shows no progress; the outcome arrives only through createAccountResult.
     */
    fun createAccount(
        name: String?,
        lastName: String?,
        phoneNumber: String,
        email: String,
        password: String
    ) {
        AppContainer.accountDataProvider.register(
            CreateAccountCallback(this),
            name,
            lastName,
            phoneNumber,
            email,
            password,
            CREATE_ACCOUNT_REQUEST
        )
    }

    /**
     * Runs only when a payment reference is stored. That reference is sent to fetchOrders under
     * LOGIN_REQUEST.
     */
    fun login() {
        val token = AppContainer.appDataStorageProvider.getPaymentReference()
        token?.let {
            val message = AppContainer.getLocalizedContext().getString(R.string.account_logging_in)
            _uiState.value = LoadingData(isShow = true, text = message)
            AppContainer.accountDataProvider.fetchOrders(LoginCallback(this), it, LOGIN_REQUEST)
        }
    }

    private class CreateAccountCallback(viewModel: AccountViewModel) :
        WeakLifecycleResult<Any, AccountViewModel>(viewModel) {

        public override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._createAccountResult.postValue(
                    DataResult.error(error.toDisplayModel(AppContainer.getLocalizedContext()))
                )
            }
        }

        public override fun deliverResult(result: Any) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._createAccountResult.postValue(DataResult.success(result))
            }
        }
    }

    /**
     * Three outcomes are possible: success, a generic network error, or error details, which
     * deliverErrorData maps to a logged-out result.
     */
    private class VerifyTokenCallback constructor(viewModel: AccountViewModel) :
        WeakLifecycleResult<LoginResult, AccountViewModel>(viewModel) {
        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._verifyTokenResult.postValue(
                    DataResult.error(
                        error.toDisplayModel(AppContainer.getLocalizedContext())
                    )
                )
            }
        }

        override fun deliverResult(result: LoginResult) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false, id = VALIDATE_TOKEN_PROGRESS_ID))
                viewModel._verifyTokenResult.postValue(DataResult.success(result))
            }
        }

        /**
         * Hides the token progress and reports DataResult.userLoggedOut instead of an error, so
         * observers can treat it differently from a failed request.
         */
        override fun deliverErrorData(errorData: ErrorDetails) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false, id = VALIDATE_TOKEN_PROGRESS_ID))
                viewModel._verifyTokenResult.postValue(DataResult.userLoggedOut())
            }
        }
    }

    private class LoginCallback(viewModel: AccountViewModel) :
        WeakLifecycleResult<Any, AccountViewModel>(viewModel) {
        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._loginResult.postValue(
                    DataResult.error(
                        error.toDisplayModel(AppContainer.getLocalizedContext())
                    )
                )
            }
        }

        /**
         * On success, performLogout runs and the username and password are cleared before the
         * success result is posted.
         */
        override fun deliverResult(result: Any) {
            viewModelRef.get()?.let { viewModel ->
                viewModel._uiState.postValue(LoadingData(isShow = false))
                LogoutManager.performLogout(AppContainer.applicationContext)
                viewModel.clearCredentials()
                viewModel._loginResult.postValue(DataResult.success(result))
            }
        }
    }

    /**
     * The private tags name each provider request and are the values onCleared passes to
     * submitRequest. The public ids are matched against LoadingData ids and dialog ids, as
     * onPositiveAction does with LOGIN_PROGRESS_DIALOG_ID.
     */
    companion object {
        private const val CREATE_ACCOUNT_REQUEST = "Create Account Request"
        private const val VERIFY_TOKEN_REQUEST = "Verify Token Request"
        private const val VERIFY_EMAIL_REQUEST = "Verify Email Request"
        private const val RESET_PASSWORD_REQUEST = "Reset Password Request"
        private const val UPDATE_PASSWORD_REQUEST = "Update Password Request"
        private const val LOGIN_REQUEST = "Login Request"
        private const val SMS_RESET_REQUEST = "Reset password sms request"

        const val CONFIRM_FINAL_TRANSFER: String = "confirm final transfer"
        const val VALIDATE_TOKEN_PROGRESS_ID: String = "Validate token progress id"
        const val VERIFY_EMAIL_PROGRESS_ID: String = "Verify email progress id"
        const val LOGIN_PROGRESS_DIALOG_ID: String = "login progress dialog id"
        const val LOGOUT_BROADCAST_DIALOG_ID: String = "log out broadcast dialog id"

        /**
         * Log tag shared by this class and its nested callbacks.
         */
        val TAG: String = AccountViewModel::class.java.simpleName
    }

}

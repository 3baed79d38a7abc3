/*
 * Drives the account screens through the Screens and AppStart helpers, from the settings tab
 * onward. Accounts, confirmations and password resets are also created directly on the backend
 * with Screens.call, and the mailed or texted codes are read back from the Screens.codes() map
 * under keys such as "confirm:<email>" and "reset:<email>". Most tests first register the phone
 * number with numberRegistered, then create or log in an account, then act on it. Each test checks
 * the outcome through LogoutManager.isLoggedIn() and the fragment returned by Screens.top. Every
 * test runs inside AppStart().use, so the app is closed when the test ends.
 */
package se.tormevik.washington.account

import android.util.Base64
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.JobHost
import se.tormevik.washington.MainActivity
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.settings.SettingsFragment
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.view.CodeInputView

/** My account from the settings tab against the stand-in backend, which keeps accounts, passwords and codes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class AccountTest {
    /**
     * One address shared by every test; the backend code keys and the settings row text are both
     * derived from it.
     */
    private val email = "ada@example.se"

    /** A confirmed account on the backend, made as the web would make it. */
    private fun account(password: String) {
        // NO_WRAP matters here because Android's default Base64 flags append a newline, which
        // would land inside the JSON string literal below.
        val encoded = Base64.encodeToString(password.toByteArray(), Base64.NO_WRAP)
        // Creating the account makes the backend record a confirmation code under "confirm:" plus
        // the address.
        Screens.call("POST", "v2/MyAccount", """{"email":"$email","password":"$encoded","mobilePhoneNumber":"0701234567"}""")
        // getValue throws if no confirmation code was recorded, so this step must follow the
        // account creation above.
        Screens.call("POST", "v1/MyAccount/ConfirmEmail", """{"linkId":"${Screens.codes().getValue("confirm:$email")}"}""")
    }

    /** The phone number registered earlier (account screens ask for it first). */
    private fun numberRegistered() = AppContainer.getAppDataStorageProvider().addPurchase(1, "+46701234567")

    /**
     * Leaves the app on the login form, reached through the settings row that is shown while no
     * one is logged in.
     */
    private fun openLogin(main: MainActivity) {
        Screens.settings(main)
        Screens.click(main, R.string.account_not_logged_in)
        Screens.press(main, R.id.login_button)
    }

    /**
     * Fills in and submits the login form; it assumes the form is the visible screen.
     */
    private fun logIn(main: MainActivity, password: String) {
        Screens.type(main, R.id.emailInput, email)
        Screens.type(main, R.id.passwordInput, password)
        Screens.press(main, R.id.loginButton)
    }

    /**
     * Runs a toolbar menu item as if it were tapped, then settles so the navigation or dialog it
     * starts has appeared.
     */
    private fun menu(main: MainActivity, item: Int) {
        Screens.view<Toolbar>(main, R.id.toolbar).menu.performIdentifierAction(item, 0)
        AppStart.settle()
    }

    private fun confirmDialog() {
        // Presses the positive button of whichever dialog was shown most recently, so it must be
        // called right after the dialog opens.
        AppStart.click(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.positiveButton))
    }

    /** The toolbar's Up arrow on the top screen. */
    private fun up(main: MainActivity) {
        val toolbar = Screens.view<Toolbar>(main, R.id.toolbar)
        // The Up arrow is taken to be the toolbar's first ImageButton child; first() throws if the
        // toolbar shows no navigation button.
        AppStart.click((0 until toolbar.childCount).map(toolbar::getChildAt).first { it is android.widget.ImageButton })
    }

    /** An account made in the app and not yet confirmed; the app started by the mailed confirmation link. */
    private fun confirmByLink(app: AppStart): MainActivity {
        // The phone number must be registered before the account is created, as it is in the other
        // tests.
        numberRegistered()
        val encoded = Base64.encodeToString("secret123".toByteArray(), Base64.NO_WRAP)
        Screens.call("POST", "v2/MyAccount", """{"email":"$email","password":"$encoded","mobilePhoneNumber":"0701234567"}""")
        val code = Screens.codes().getValue("confirm:$email")
        // Starts the app through the confirmation deep link, passing the backend's code as linkid,
        // and returns the activity the link opened.
        return app.main("https://www.transit.example/verifiering/verifiera-epost?contactAction=confirm&crmguid=g&linkid=$code")
    }

    @Test
    fun createAccountConfirmItAndLogIn() {
        AppStart().use { app ->
            val main = app.main()
            Screens.settings(main)
            Screens.click(main, R.string.account_not_logged_in)
            Screens.press(main, R.id.create_account_button)
            // No phone number yet: registered first, then the registration leads on to the form
            Screens.type(main, R.id.numberRegInput, "0701234567")
            Screens.press(main, R.id.numberRegButton)
            // The number registration's code is the only entry whose key is all digits; single()
            // fails if there are none or several.
            Screens.view<CodeInputView>(main, R.id.codeInput).setCode(Screens.codes().entries.single { it.key.all(Char::isDigit) }.value)
            // Lets the code entry finish before the done button is pressed.
            AppStart.settle()
            Screens.press(main, R.id.numberRegistrationDoneButton)
            assertTrue(Screens.top(main) is MyAccountCreateAccountFragment)
            Screens.type(main, R.id.firstNameInput, "Ada")
            Screens.type(main, R.id.lastNameInput, "Lund")
            Screens.type(main, R.id.phoneNumberInput, "0701234567")
            Screens.type(main, R.id.emailInput, email)
            Screens.type(main, R.id.passwordInput, "secret123")
            Screens.view<CompoundButton>(main, R.id.conditionsAccepted).isChecked = true
            Screens.press(main, R.id.createAccountButton)
            assertTrue(Screens.top(main) is MyAccountDoneFragment)
            // The account exists but its address is not yet confirmed, and the app is expected not
            // to be logged in.
            assertFalse(LogoutManager.isLoggedIn())

            // The mailed link confirmed in the browser, then a login in the app
            Screens.call("POST", "v1/MyAccount/ConfirmEmail", """{"linkId":"${Screens.codes().getValue("confirm:$email")}"}""")
            up(main)
            assertTrue(Screens.top(main) is MyAccountSplashFragment)
            Screens.press(main, R.id.login_button)
            logIn(main, "secret123")
            assertTrue(LogoutManager.isLoggedIn())
            // A successful login stores the address as the username in the payment info.
            assertEquals(email, AppContainer.getAppDataStorageProvider().getPaymentInfo()?.accountInformation?.username)
            assertTrue(Screens.top(main) is MainAccountFragment)
        }
    }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneLogsIn() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            account("secret123")
            openLogin(main)
            logIn(main, "secret124")
            assertFalse(LogoutManager.isLoggedIn())
            assertTrue(Screens.top(main) is MyAccountLoginFragment)
            val dialog = ShadowDialog.getLatestDialog()
            // A refused login is reported in a dialog, and the form stays on the login screen.
            assertTrue(AppStart.texts(dialog.window!!.decorView).contains("Wrong e-mail address or password"))
            // Retry sends the form's login again, which is refused again
            AppStart.click(dialog.findViewById<android.view.View>(R.id.positiveButton))
            val again = ShadowDialog.getLatestDialog()
            // Retry is expected to open a new dialog instance, not to reshow the old one, so
            // identity is compared with !==.
            assertTrue(again !== dialog && again.isShowing)
            assertTrue(AppStart.texts(again.window!!.decorView).contains("Wrong e-mail address or password"))
            assertFalse(LogoutManager.isLoggedIn())
            // Cancel closes it and leaves the form as it was, to correct the password
            AppStart.click(again.findViewById<android.view.View>(R.id.negativeButton))
            assertFalse(again.isShowing)
            // The wrong password is still in the field after cancelling.
            assertEquals("secret124", Screens.view<android.widget.EditText>(main, R.id.passwordInput).text.toString())

            logIn(main, "secret123")
            assertTrue(LogoutManager.isLoggedIn())
            assertTrue(Screens.top(main) is MainAccountFragment)
        }
    }

    @Test
    fun aMalformedAddressIsFlaggedWhenLoggingIn() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            openLogin(main)
            Screens.type(main, R.id.emailInput, "ada.example.se")
            Screens.type(main, R.id.passwordInput, "secret123")
            Screens.press(main, R.id.loginButton)
            // A malformed address is reported as an error on the email TextInputLayout, and the
            // screen stays on the login form.
            assertEquals("Enter a valid e-mail address", Screens.view<TextInputLayout>(main, R.id.email).error?.toString())
            assertTrue(Screens.top(main) is MyAccountLoginFragment)
        }
    }

    @Test
    fun logOutAfterConfirming() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            account("secret123")
            openLogin(main)
            logIn(main, "secret123")
            // Logging out asks for confirmation, which confirmDialog accepts.
            menu(main, R.id.action_logout)
            confirmDialog()
            assertFalse(LogoutManager.isLoggedIn())
            // Back through settings to the account's start, which offers to log in again
            assertTrue(Screens.top(main) is MyAccountSplashFragment)
        }
    }

    @Test
    fun mailedConfirmationLinkConfirmsAndLogsIn() {
        AppStart().use { app ->
            val main = confirmByLink(app)
            assertTrue(LogoutManager.isLoggedIn())
            assertTrue(Screens.top(main) is MainAccountFragment)

            // Logged out there (no settings below): the account's start, and the settings row opens it again
            menu(main, R.id.action_logout)
            confirmDialog()
            assertFalse(LogoutManager.isLoggedIn())
            assertTrue(Screens.top(main) is MyAccountSplashFragment)
            Screens.settings(main)
            Screens.click(main, R.string.account_not_logged_in)
            assertTrue(Screens.top(main) is MyAccountSplashFragment)
            // The splash screen offers the login button again.
            assertTrue(Screens.view<android.view.View>(main, R.id.login_button).isShown)
        }
    }

    @Test
    fun backAndUpFromTheAccountPageReturnToSettings() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            account("secret123")
            openLogin(main)
            logIn(main, "secret123")
            // Opened again from the settings row that names the logged-in user
            Screens.settings(main)
            // Once logged in, the settings row shows the address, so the address text is what gets
            // clicked.
            Screens.click(main, email)
            assertTrue(Screens.top(main) is MainAccountFragment)
            // System back goes through the dispatcher and is then settled so the fragment change
            // has completed.
            main.onBackPressedDispatcher.onBackPressed()
            AppStart.settle()
            assertTrue(Screens.top(main) is SettingsFragment)

            Screens.click(main, email)
            assertTrue(Screens.top(main) is MainAccountFragment)
            up(main)
            assertTrue(Screens.top(main) is SettingsFragment)
        }
    }

    @Test
    fun logInAfterTheLinksLogOutEndsOnTheAccountPage() {
        AppStart().use { app ->
            val main = confirmByLink(app)
            assertTrue(Screens.top(main) is MainAccountFragment)
            menu(main, R.id.action_logout)
            confirmDialog()
            assertTrue(Screens.top(main) is MyAccountSplashFragment)

            Screens.press(main, R.id.login_button)
            logIn(main, "secret123")
            assertTrue(LogoutManager.isLoggedIn())
            assertTrue(Screens.top(main) is MainAccountFragment)
            // Back leaves it for settings, below it as after a log in from there
            main.onBackPressedDispatcher.onBackPressed()
            AppStart.settle()
            assertTrue(Screens.top(main) is SettingsFragment)
        }
    }

    @Test
    fun resetPasswordByMailedLinkThenLogIn() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            account("secret123")
            openLogin(main)
            Screens.type(main, R.id.emailInput, email)
            Screens.press(main, R.id.forgotPasswordButton)
            Screens.press(main, R.id.sendButton)
            assertTrue(Screens.top(main) is PasswordResetEmailConfirmedFragment)

            // The reset token is read from the backend's codes under "reset:" plus the address.
            val token = Screens.codes().getValue("reset:$email")
            // The link carries the username Base64-encoded in the "un" parameter and the token in
            // "rt".
            val user = Base64.encodeToString(email.toByteArray(), Base64.NO_WRAP)
            // The cast fails if the link opens any activity other than MainActivity.
            val linked = app.launch("https://www.transit.example/verifiering/aterstall-glomt-losenord?rt=$token&un=$user") as MainActivity
            assertTrue(Screens.top(linked) is EnterNewPasswordFragment)
            Screens.type(linked, R.id.passwordInput, "better456")
            Screens.press(linked, R.id.sendButton)
            // Saving the new password returns to the login form.
            assertTrue(Screens.top(linked) is MyAccountLoginFragment)
            logIn(linked, "better456")
            assertTrue(LogoutManager.isLoggedIn())
        }
    }

    @Test
    fun resetPasswordBySmsCodeThenLogIn() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            account("secret123")
            openLogin(main)
            Screens.type(main, R.id.emailInput, email)
            Screens.press(main, R.id.forgotPasswordButton)
            // Ticking the SMS option sends a code instead of a mailed link, which leads to the
            // code entry screen.
            Screens.view<CompoundButton>(main, R.id.sendSmsCheckbox).isChecked = true
            Screens.press(main, R.id.sendButton)
            assertTrue(Screens.top(main) is ResetPasswordEnterSmsCodeFragment)
            // The SMS code is kept under the same "reset:" key as the mailed token, and entering
            // it moves on to the new password screen without pressing a button.
            Screens.view<CodeInputView>(main, R.id.codeInput).setCode(Screens.codes().getValue("reset:$email"))
            AppStart.settle()
            assertTrue(Screens.top(main) is EnterNewPasswordFragment)
            Screens.type(main, R.id.passwordInput, "better456")
            Screens.press(main, R.id.sendButton)
            // The old password is no longer used; the login succeeds with the new one.
            logIn(main, "better456")
            assertTrue(LogoutManager.isLoggedIn())
        }
    }

    @Test
    fun deleteAccountAfterTypingTheAddress() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            account("secret123")
            openLogin(main)
            logIn(main, "secret123")
            menu(main, R.id.action_delete_account)
            // Deletion needs the address typed again, and then two continue steps.
            Screens.type(main, R.id.confirmEmailDeleteAccountEditText, email)
            Screens.press(main, R.id.deleteAccountContinueButton)
            Screens.press(main, R.id.confirmDeleteAccountContinueButton)
            assertFalse(LogoutManager.isLoggedIn())
            assertTrue(Screens.top(main) is MyAccountSplashFragment)
            // After deletion the backend no longer holds a confirmation code for the address.
            assertFalse(Screens.codes().containsKey("confirm:$email"))
            // A direct login against the backend with the old credentials is expected to be
            // refused; the body is passed as the assertion message so a failure shows it.
            val loginAgain = Screens.body("POST", "v1/MyAccount/Login", """{"username":"$email","password":"secret123"}""")
            assertTrue(loginAgain, loginAgain.contains("INVALID_CREDENTIALS"))
        }
    }

    @Test
    @Config(shadows = [JobHost::class])
    fun connectingThePhonesTicketsKeepsTheUserLoggedIn() {
        // Called before the app is started.
        Wallet.forgetTickets()
        AppStart().use { app ->
            // Two tickets bought while not logged in, on the phone
            val main = Wallet.registeredUser(app)
            // Two single tickets are bought; the set assumes their ids differ, and the final check
            // compares against this set.
            val bought = setOf(Wallet.ticket(app, "single"), Wallet.ticket(app, "single"))
            Wallet.open(main)
            Wallet.pull(main)
            account("secret123")
            openLogin(main)
            logIn(main, "secret123")
            // Runs the jobs queued by JobHost before settling, so the ticket-connect row is up to
            // date.
            JobHost.run()
            AppStart.settle()
            val row = Screens.view<android.view.View>(main, R.id.connectTickets)
            assertTrue(row.isShown)
            AppStart.click(row.findViewById(R.id.connectButton))
            confirmDialog()
            // Connecting queues further jobs, which are run the same way.
            JobHost.run()
            AppStart.settle()
            // "Tickets connected / Ok" (the stand-in may answer before the confirmation has left; its note then goes with the progress)
            if (ShadowDialog.getLatestDialog().isShowing) confirmDialog()
            assertTrue(LogoutManager.isLoggedIn())
            // Connecting keeps exactly the bought tickets on the phone.
            assertEquals(bought, TicketManager.getInstance().getAllTickets().map { it.id }.toSet())

            // Reopened from settings, which names the logged-in user: the tickets are in the account
            Screens.settings(main)
            Screens.click(main, email)
            assertTrue(Screens.top(main) is MainAccountFragment)
            // The connect row is no longer shown once the tickets belong to the account.
            assertFalse(Screens.view<android.view.View>(main, R.id.connectTickets).isShown)
        }
    }

    @Test
    fun connectingThePhonesVouchersPutsThemInTheAccount() {
        AppStart().use { app ->
            val main = app.main()
            numberRegistered()
            // The voucher is added on the phone before any account exists.
            runBlocking { AppContainer.voucherRepository.addVoucher(this, true, "40004000") }
            account("secret123")
            openLogin(main)
            logIn(main, "secret123")
            val row = Screens.view<android.view.View>(main, R.id.connectVouchers)
            assertTrue(row.isShown)
            AppStart.click(row.findViewById(R.id.connectButton))
            confirmDialog()
            AppStart.settle()
            // After connecting, no vouchers are left in local storage.
            assertTrue(AppContainer.voucherRepository.loadVoucherIds().isEmpty())
            // Each !! makes the test fail at once if the login did not store a traveller id.
            val travellerId = AppContainer.getAppDataStorageProvider().getPaymentInfo()!!.accountInformation!!.travellerId!!
            val inAccount = runBlocking { AppContainer.voucherRepository.loadVouchers(this, travellerId) }.data.orEmpty()
            // Only the connected voucher is checked, and it is expected under the id "v-40004000".
            assertEquals(listOf("v-40004000"), inAccount.filter { it.isConnectedToAccount }.map { it.voucherId })
        }
    }
}

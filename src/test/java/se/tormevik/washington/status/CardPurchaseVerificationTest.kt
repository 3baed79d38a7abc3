package se.tormevik.washington.status

import android.util.Base64
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.PayExFragment
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.ticket.payment.Checkout

/** A card purchase from the configurator whose payment is still open is verified later, and its ticket stored once paid. */
@RunWith(RobolectricTestRunner::class)
class CardPurchaseVerificationTest {

    @Before
    fun forgetTheLastTestsTickets() = Wallet.forgetTickets()

    /** Buys by card from the configurator; the card page sends the browser to its completion address and the app
     *  then buys with that payment order, still unpaid. Its order id. */
    private fun cardPurchaseLeftOpen(main: MainActivity): String {
        Checkout.buy(main) { it.type is PayExPaymentType && it.paymentItem == null }
        val payEx = AppStart.top(main) as PayExFragment
        val orderId = payEx.viewModel.getOrderId()!!
        val page = payEx.requireView().findViewById<WebView>(R.id.webViewCards)
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://${PayExFragment.HOST}${PayExFragment.PURCHASE_COMPLETED_PATH}"))
        AppStart.settle()
        return orderId
    }

    @Test
    fun cardPurchasePaidLaterIsVerifiedAndItsTicketStored() = AppStart().use { app ->
        val main = app.main()
        val orderId = cardPurchaseLeftOpen(main)
        val offerId = app.data.array("offers")[0].asJsonObject.get("offerId").asString
        fun stored() = TicketManager.getInstance().getAllTickets().count { it.offerId == offerId }

        // The order is not paid: the verification finds the purchase pending and stores nothing.
        Checkout.runWork(VerifyStatusWorker::class.java)
        assertEquals(0, stored())
        Checkout.call("POST", "test/orders/$orderId/paid")
        Checkout.runWork(VerifyStatusWorker::class.java)
        assertEquals(1, stored())
    }

    @Test
    fun cardPurchaseWhileLoggedInComesIntoTheWalletWithoutAPull() = AppStart().use { app ->
        val main = app.main()
        val email = "ada@example.se"
        val password = Base64.encodeToString("secret123".toByteArray(), Base64.NO_WRAP)
        Screens.call("POST", "v2/MyAccount", """{"email":"$email","password":"$password","mobilePhoneNumber":"0701234567"}""")
        Screens.call("POST", "v1/MyAccount/ConfirmEmail", """{"linkId":"${Screens.codes().getValue("confirm:$email")}"}""")
        Checkout.registerNumber(main)
        Screens.settings(main)
        Screens.click(main, R.string.account_not_logged_in)
        Screens.press(main, R.id.login_button)
        Screens.type(main, R.id.emailInput, email)
        Screens.type(main, R.id.passwordInput, "secret123")
        Screens.press(main, R.id.loginButton)
        val orderId = cardPurchaseLeftOpen(main)

        // Paid after the card page closed: the verification brings the account's ticket, and the ongoing purchase ends.
        Checkout.call("POST", "test/orders/$orderId/paid")
        Checkout.runWork(VerifyStatusWorker::class.java)
        Wallet.open(main)
        assertEquals(1, TicketManager.getInstance().getAllTickets().size)
        assertFalse(main.getString(R.string.dialog_ongoing_purchase_title) in Screens.texts(main))
    }

    @Test
    fun aPurchaseVerifiedWhileTheWalletShowsComesIntoIt() = AppStart().use { app ->
        val main = app.main()
        val orderId = cardPurchaseLeftOpen(main)
        Wallet.open(main)
        val ongoing = main.getString(R.string.dialog_ongoing_purchase_title)
        assertTrue(Screens.texts(main).toString(), ongoing in Screens.texts(main))

        // Paid while the wallet shows: the verification brings the ticket into it and the ongoing purchase ends.
        Checkout.call("POST", "test/orders/$orderId/paid")
        Checkout.runWork(VerifyStatusWorker::class.java)
        val texts = Screens.texts(main)
        assertTrue(texts.toString(), main.resources.getQuantityString(R.plurals.wallet_new_tickets_badge, 1, 1) in texts)
        assertFalse(texts.toString(), ongoing in texts)
    }
}

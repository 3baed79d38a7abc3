package se.tormevik.washington.swish.ticket

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.swish.configuration.SwishPaymentType
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.ticket.payment.Checkout

/** Buying with Swish from the configurator: the Swish app is asked to pay, and the status poll follows the payment. */
@RunWith(RobolectricTestRunner::class)
class SwishPurchaseTest {

    /** Forgets the last test's tickets and its Swish payment (the app's payment types live as long as the process). */
    @Before
    fun forgetTheLastTestsPurchase() {
        Wallet.forgetTickets()
        PaymentTypes.findByName(SwishPaymentType.NAME)!!.reset()
    }

    /**
     * Buys with Swish (installed on the phone) and returns the session id of the payment request the Swish
     * app got, after the Swish app went back to the app's callback address without the payment done.
     */
    private fun payWithSwish(app: AppStart, main: MainActivity): String {
        shadowOf(main.packageManager).installPackage(PackageInfo().apply {
            packageName = SwishIntents.swishPackage
            applicationInfo = ApplicationInfo().apply { packageName = SwishIntents.swishPackage; enabled = true }
        })
        Checkout.buy(main) { it.type is SwishPaymentType }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(SwishIntents.swishPackage, request.`package`)
        assertEquals("swish", request.data!!.scheme)
        val callback = Uri.parse(request.data!!.getQueryParameter("callbackurl"))
        val open = Intent(Intent.ACTION_VIEW, callback)
        val target = main.packageManager.resolveActivity(open, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val returned = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, open).setup().get()
        assertTrue(returned.isFinishing)
        Checkout.runWork(SwishWorker::class.java)
        return callback.pathSegments[1]
    }

    private fun stored(app: AppStart): Int {
        val offerId = app.data.array("offers")[0].asJsonObject.get("offerId").asString
        return TicketManager.getInstance().getAllTickets().count { it.offerId == offerId }
    }

    @Test
    fun unpaidSwishPaymentStoresNoTicket() = AppStart().use { app ->
        val main = app.main()
        val session = payWithSwish(app, main)
        assertEquals(0, stored(app))
        // The poll found the payment still open and waits for it.
        assertEquals(SwishWorker.PurchaseState.PENDING_PAYMENT, SwishWorker.getState(session))
    }

    @Test
    fun swishPaymentPaidByTheTestIsVerified() = AppStart().use { app ->
        val main = app.main()
        val session = payWithSwish(app, main)
        Checkout.call("POST", "test/purchases/$session/paid")
        Checkout.runWork(SwishWorker::class.java)
        assertEquals(1, stored(app))
    }
}

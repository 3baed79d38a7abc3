/*
 * Tests add-ons in two ways: chosen together with a new ticket in the configurator, and bought
 * later for a ticket already in the wallet. Screens are reached through the bottom navigation and
 * the wallet's first card. RecyclerViews are forced to lay out so that their first rows exist.
 * Card payments finish by handing PayExFragment's completion address to the web view client.
 * Prices in the app's data are whole numbers that are given two decimal places with
 * BigDecimal.valueOf(x, 2) before any comparison.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.math.BigDecimal
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.JobHost
import se.tormevik.washington.PayExFragment
import se.tormevik.washington.PayExFragmentArgs
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.status.VerifyStatusWorker
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.TicketAddonFragment
import se.tormevik.washington.ticket.TicketAddonFragmentArgs
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.AppStart.Companion.nav
import se.tormevik.washington.ticket.fragment.WalletHomeDirections
import se.tormevik.washington.ticket.payment.Checkout
import se.tormevik.washington.ticket.payment.PaymentOptionMode
import se.tormevik.washington.ticket.payment.PurchaseType

/** Add-ons: chosen in the configurator, and bought for an owned ticket. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobHost::class])
class AddonTest {
    /**
     * Starts every test with no JobHost jobs left over from the one before.
     */
    @Before
    fun forgetTheLastTestsJobs() = JobHost.clear()

    /**
     * Measuring and laying out the list in a 1000 by 3000 box makes it create its row views under
     * Robolectric, so getChildAt(0) is its first row.
     */
    private fun firstRow(root: View, listId: Int): View {
        val list = root.findViewById<RecyclerView>(listId)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list.getChildAt(0)
    }

    /**
     * The sum is read inside totalSumContainer, so only the total's sum view is matched.
     */
    private fun total(root: View): String =
        root.findViewById<View>(R.id.totalSumContainer).findViewById<TextView>(R.id.sum).text.toString()

    @Test
    fun aBikeAddedInTheConfiguratorAddsTheAddonPriceToTheTicketPrice() = AppStart().use { app ->
        val main = app.main()
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.walletAdapterFirstCard))
        val configurator = AppStart.top(main) as TicketConfiguratorFragment
        AppStart.click(firstRow(configurator.requireView(), R.id.ticketTypeList))
        // The plus button adds one traveller of the chosen ticket type.
        AppStart.click(configurator.requireView().findViewById<View>(R.id.rowPlusButton))

        AppStart.click(configurator.requireView().findViewById<View>(R.id.addonContainerCard))
        val addons = (AppStart.top(main) as TicketConfiguratorAddonFragment).requireView()
        // Adds one of the first valid add-on, which the price check below takes to be the bike.
        AppStart.click(firstRow(addons, R.id.validAddonTypes).findViewById<View>(R.id.rowPlusButton))
        AppStart.click(addons.findViewById<View>(R.id.doneButton))

        // Expected total: the first offer's adult price, plus the value of its first zone price
        // entry, plus the first add-on's price. For example, 3000 + 200 + 1500 = 4700, which
        // becomes 47.00 before it is formatted.
        val offer = app.data.array("offers")[0].asJsonObject
        val ticket = offer.getAsJsonObject("prices").get("adult").asLong +
            offer.getAsJsonObject("zonePrices").entrySet().first().value.asLong
        val bike = app.data.array("addons")[0].asJsonObject.get("price").asLong
        val root = (AppStart.top(main) as TicketConfiguratorFragment).requireView()
        assertEquals(AppStart.texts(root).toString(),
            PriceFormatter.formatPrice(BigDecimal.valueOf(ticket + bike, 2), root.context), total(root))
    }

    /**
     * Tickets are forgotten inside run, before AppStart is built, so the new app sees none from an
     * earlier test.
     */
    @Test
    fun theTicketPagesBuyAddonOpensTheAddonPageForAnUnusedTicket() = run { Wallet.forgetTickets(); AppStart() }.use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "single", adults = 1)
        Wallet.open(main)
        Wallet.pull(main)
        main.nav().navigate(WalletHomeDirections.toTicket(id))
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.buyAddonButton))
        // The add-on page's arguments must carry the ticket the page was opened from.
        assertEquals(id, TicketAddonFragmentArgs.fromBundle((AppStart.top(main) as TicketAddonFragment).requireArguments()).ticket.id)
    }

    @Test
    fun aBikeChosenInTheConfiguratorIsOnTheBoughtTicket() = run { Wallet.forgetTickets(); AppStart() }.use { app ->
        val main = app.main()
        Checkout.registerNumber(main)
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.walletAdapterFirstCard))
        val root = (AppStart.top(main) as TicketConfiguratorFragment).requireView()
        AppStart.click(firstRow(root, R.id.ticketTypeList))
        AppStart.click(root.findViewById<View>(R.id.rowPlusButton))
        AppStart.click(root.findViewById<View>(R.id.addonContainerCard))
        val addons = (AppStart.top(main) as TicketConfiguratorAddonFragment).requireView()
        AppStart.click(firstRow(addons, R.id.validAddonTypes).findViewById<View>(R.id.rowPlusButton))
        AppStart.click(addons.findViewById<View>(R.id.doneButton))
        AppStart.click((AppStart.top(main) as TicketConfiguratorFragment).requireView().findViewById<View>(R.id.buyButton))
        // Buying may open the card page directly or show the payment sheet first; the PayEx option
        // is picked only in the second case.
        if (AppStart.top(main) !is PayExFragment) {
            val text = PaymentTypes.getPendingItems().first { it.type is PayExPaymentType }.ui.getHeaderText(PaymentOptionMode.SELECT)
            AppStart.click(AppStart.dialog(main).dialog!!.window!!.decorView, text)
        }
        // The card order is paid and the card page completes: the ticket comes, with the bike on it
        val payEx = AppStart.top(main) as PayExFragment
        // The order is marked paid before the page completes, so completing it yields a ticket.
        Checkout.call("POST", "test/orders/${payEx.viewModel.getOrderId()!!}/paid")
        val web = payEx.requireView().findViewById<WebView>(R.id.webViewCards)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://${PayExFragment.HOST}${PayExFragment.PURCHASE_COMPLETED_PATH}")
        AppStart.settle()
        // single checks that exactly one ticket arrived, which holds because tickets were
        // forgotten at the start.
        val ticket = TicketManager.getInstance().getAllTickets().single()
        assertEquals(listOf(AddonType.ADDON_TYPE_BIKE), ticket.addons.orEmpty().map { it.ticketType })
    }

    @Test
    fun anAddonForAnOwnedTicketIsPaidByCardAndStoredOnTheTicketOncePaid() = run { Wallet.forgetTickets(); AppStart() }.use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "single", adults = 1)
        Wallet.openAddonPage(main, id)

        val screen = (AppStart.top(main) as TicketAddonFragment).requireView()
        AppStart.click(firstRow(screen, R.id.validAddonTypes).findViewById<View>(R.id.rowPlusButton))
        AppStart.click(screen.findViewById<View>(R.id.buyButton))
        if (AppStart.top(main) !is PayExFragment) {
            val text = PaymentTypes.getPendingItems().first { it.type is PayExPaymentType }.ui.getHeaderText(PaymentOptionMode.SELECT)
            AppStart.click(AppStart.dialog(main).dialog!!.window!!.decorView, text)
        }

        // The card page is asked for the add-on's price (the bike, once) and the order stays unpaid.
        val payEx = AppStart.top(main) as PayExFragment
        // The card page's arguments say what the order is for and at what price.
        val order = PayExFragmentArgs.fromBundle(payEx.requireArguments())
        assertEquals(PurchaseType.ADDON, order.purchaseType)
        val bike = app.data.array("addons")[0].asJsonObject.get("price").asLong
        // compareTo is used instead of equals, so 15.00 and 15.0 count as the same price.
        assertEquals(0, BigDecimal.valueOf(bike, 2).compareTo(order.payExPaymentOrderModel.price))
        val orderId = payEx.viewModel.getOrderId()!!
        // Reads the payment page straight from the backend; before the test pays, the page says
        // "Not paid".
        val page = URL("http://127.0.0.1:8089/pay/${orderId.removePrefix("order-")}").readText()
        assertTrue(page, page.contains("Not paid"))

        // The card page completes; the add-on is bought with that order, and stored on the ticket once the test pays it.
        val web = payEx.requireView().findViewById<WebView>(R.id.webViewCards)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://${PayExFragment.HOST}${PayExFragment.PURCHASE_COMPLETED_PATH}")
        AppStart.settle()
        // The card line the add-on purchase names the order with pays the add-on alone, as the order does.
        val line = app.backend.payments.orders[orderId]!!.paymentLine!!.getAsJsonObject("totalPurchaseAmount")
        assertEquals(0, BigDecimal.valueOf(bike, 2).compareTo(line.get("amountIncludingVat").asBigDecimal))
        fun bikes() = TicketManager.getInstance().getTicket(id)!!.addons.orEmpty().count { it.ticketType == AddonType.ADDON_TYPE_BIKE }
        // A status check before payment must leave no bike on the ticket; the one after payment
        // must store exactly one bike.
        Checkout.runWork(VerifyStatusWorker::class.java)
        assertEquals(0, bikes())
        Checkout.call("POST", "test/orders/$orderId/paid")
        Checkout.runWork(VerifyStatusWorker::class.java)
        assertEquals(1, bikes())
    }
}

/*
 * Drives the ticket configurator under Robolectric through the app's own screens and checks what
 * it shows against the fake data and the checkout server. openConfigurator reaches the screen from
 * the wallet tab, and chooseProductAndTraveller builds on it by picking the first product and
 * adding one traveller. The tests then press the buy, zone or ticket-count controls on the view it
 * returns. serverPrice asks the checkout server for a proposal of the same tickets and formats its
 * total as the app does, so it can be compared as text with shownSum. Each test runs inside its
 * own AppStart, closed by use.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import se.tormevik.washington.PayExFragment
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.ticket.payment.PaymentOptionMode
import se.tormevik.washington.ticket.payment.Checkout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.search.SearchViewModel
import se.tormevik.washington.ticket.zonepicker.ZonePickerFragment
import se.tormevik.washington.view.model.TravelPointViewModel

/** The configurator reached from the wallet's buy row. */
@RunWith(RobolectricTestRunner::class)
class TicketConfiguratorTest {

    /** Opens the configurator the way the wallet does. */
    private fun openConfigurator(main: MainActivity): TicketConfiguratorFragment {
        // Setting the selected item switches the tab as a user's tap would, and settle lets that
        // navigation finish before the wallet card is looked up.
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        // The first wallet card is the buy row, and its click navigates to the configurator; the
        // cast below fails the test if any other screen ends up on top.
        AppStart.click(main.findViewById<View>(R.id.walletAdapterFirstCard))
        return AppStart.top(main) as TicketConfiguratorFragment
    }

    /** The first product of the list, one traveller of the first type; returns the screen's view. */
    private fun chooseProductAndTraveller(main: MainActivity): View {
        val configurator = openConfigurator(main)
        // The view is taken from the fragment, so later lookups stay on this screen even after
        // another one has opened over it.
        val root = configurator.requireView()
        val list = root.findViewById<RecyclerView>(R.id.ticketTypeList)
        // Robolectric draws no frames, so the list is measured and laid out in a 1000×3000 box by
        // hand; without this it has no child views and getChildAt(0) gives null.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        AppStart.click(list.getChildAt(0)!!)
        // With the product chosen, the first rowPlusButton in the tree belongs to the first
        // traveller type, so one click adds one traveller of that type.
        AppStart.click(root.findViewById<View>(R.id.rowPlusButton)!!)
        return root
    }

    /** The server's price of [tickets] tickets of the price (offer|adult|zone) for these travellers, as the app shows it. */
    private fun serverPrice(root: View, priceId: String, travellers: Map<String, Int>, tickets: Int = 1): String {
        // The prefix and postfix wrap the joined entries into one ticket item; for adult to 1 and
        // child to 1 the result is
        // {"priceId":"…","travellers":[{"travellerTypeId":"adult","count":1},{"travellerTypeId":"child","count":1}]}.
        val item = travellers.entries.joinToString(",", "{\"priceId\":\"$priceId\",\"travellers\":[", "]}") {
            "{\"travellerTypeId\":\"${it.key}\",\"count\":${it.value}}"
        }
        // Three tickets send the same item three times in one proposal, so the server prices them
        // together, as the app's own proposal would be priced.
        val total = Checkout.call("POST", "v2/TicketProposal", "{\"tickets\":[" + List(tickets) { item }.joinToString(",") + "]}").get("totalPrice").asBigDecimal
        // The total is given two decimals before formatting, so a server total of 64 becomes 64.00
        // and is formatted like the app's own sums.
        return PriceFormatter.formatPrice(total.setScale(2), root.context)
    }

    /**
     * The sum is looked up inside its container, so a view with the same id elsewhere on the
     * screen is not taken.
     */
    private fun shownSum(root: View) = root.findViewById<View>(R.id.totalSumContainer).findViewById<TextView>(R.id.sum).text.toString()

    @Test
    fun purchaseLinkOpensTheConfiguratorWithItsOfferAndStopsChosen() = AppStart().use { app ->
        val main = app.main("https://appinfo.transit.example/PurchaseTicket?fromLoc=7006&toLoc=7007&offerId=single")
        val root = (AppStart.top(main) as TicketConfiguratorFragment).requireView()
        assertEquals("Single ticket", root.findViewById<TextView>(R.id.ticketTypeName).text.toString())
        val stops = root.findViewById<TextView>(R.id.zoneStops).text.toString()
        // Only the two ends of the stop text are checked, so whatever joins the two names does not
        // matter; the whole text is the failure message.
        assertTrue(stops, stops.startsWith("Norra Skolan") && stops.endsWith("Östra Parken"))
    }

    @Test
    fun choosingAProductShowsThePriceOfItsZoneProposal() = AppStart().use { app ->
        val root = chooseProductAndTraveller(app.main())
        val offer = app.data.array("offers")[0].asJsonObject
        val zones = offer.getAsJsonObject("zonePrices").entrySet()
        // The expected amount is the offer's adult price plus its first zone price; for example
        // 2500 and 700 give 3200.
        val amount = offer.getAsJsonObject("prices").get("adult").asLong + zones.first().value.asLong
        val sum = root.findViewById<View>(R.id.totalSumContainer).findViewById<TextView>(R.id.sum).text.toString()
        // valueOf(amount, 2) reads the amount as hundredths, so 3200 becomes 32.00; every text on
        // the screen is the failure message.
        assertEquals(AppStart.texts(root).toString(), PriceFormatter.formatPrice(java.math.BigDecimal.valueOf(amount, 2), root.context), sum)
    }

    @Test
    fun buyingWithoutARegisteredNumberOpensNumberRegistration() = AppStart().use { app ->
        val main = app.main()
        // No number has been registered in this test, so Buy must lead to number registration
        // instead of payment.
        AppStart.click(chooseProductAndTraveller(main).findViewById<View>(R.id.buyButton))
        assertEquals(R.id.numberRegistrationFragment, main.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }

    @Test
    fun cardPurchaseReachesTheCardPageAndStaysUnpaid() = AppStart().use { app ->
        val main = app.main()
        // The number is registered first, so Buy goes on to payment instead of number
        // registration.
        Checkout.registerNumber(main)
        AppStart.click(chooseProductAndTraveller(main).findViewById<View>(R.id.buyButton))
        // If Buy did not go straight to the card page, a payment-type dialog is open; its option
        // is found by the header text that the pending PayEx-type item shows in SELECT mode.
        if (AppStart.top(main) !is PayExFragment) {
            AppStart.click(AppStart.dialog(main).dialog!!.window!!.decorView, PaymentTypes.getPendingItems().first { it.type is PayExPaymentType }.ui.getHeaderText(PaymentOptionMode.SELECT))
        }
        val payEx = AppStart.top(main) as PayExFragment
        // The order id comes from the card page's view model; the server's pay page is addressed
        // by that id without its "order-" prefix.
        val orderId = payEx.viewModel.getOrderId()!!
        // Nothing pays on the card page, so the server's page for the order must still report it
        // as not paid.
        assertTrue(Checkout.call("GET", "pay/${orderId.removePrefix("order-")}").get("html").asString.contains("Not paid"))
    }

    @Test
    fun aStopPickedOnTheZonePickerChangesTheZoneAndItsPrice() = AppStart().use { app ->
        val main = app.main()
        val nav = main.findNavController(R.id.fragmentContainer)
        AppStart.click(chooseProductAndTraveller(main).findViewById<View>(R.id.zoneButton))
        val picker = AppStart.top(main) as ZonePickerFragment
        val stops = picker.requireView().findViewById<RecyclerView>(R.id.listOfStops)
        // The stop list is laid out by hand for the same reason as the product list, so that the
        // row holding the new-stop hint exists to be clicked.
        stops.measure(0, 0); stops.layout(0, 0, 1000, 3000)
        AppStart.click(stops, picker.getString(R.string.zone_picker_new_stop_hint))
        // Clicking the hint row must open the stop search screen, whose result is posted by hand
        // below.
        assertEquals(R.id.selectPointsFragment, nav.currentDestination?.id)
        // The search screen hands back the chosen stop and closes (SelectPointsFragment.navigateToPoint).
        val stop = app.data.array("stops").map { it.asJsonObject }.first { it.get("area").asString == "Zon B" }
        // The result is posted on the activity-scoped SearchViewModel, the one the zone picker
        // reads, using the first stop in the data whose area is "Zon B".
        ViewModelProvider(main)[SearchViewModel::class.java].postResult(TravelPointViewModel.fromStop(stop.get("id").asString,
            stop.get("name").asString, LocationType.STOP_AREA, stop.get("lat").asDouble, stop.get("lon").asDouble, "", null))
        // Popping the search screen brings back the picker; settle lets it take the posted stop
        // before Done returns to the configurator.
        nav.popBackStack()
        AppStart.settle()
        AppStart.click((AppStart.top(main) as ZonePickerFragment).requireView().findViewById<View>(R.id.doneButton))
        val root = (AppStart.top(main) as TicketConfiguratorFragment).requireView()
        val offerId = app.data.array("offers")[0].asJsonObject.get("offerId").asString
        // One adult on the first offer in zone "Zon B" is the proposal the configurator must now
        // show the price of.
        assertEquals(AppStart.texts(root).toString(), serverPrice(root, "$offerId|adult|Zon B", mapOf("adult" to 1)), shownSum(root))
    }

    @Test
    fun aChildTravellerAndTheTicketCountGiveTheServersPrice() = AppStart().use { app ->
        val main = app.main()
        val root = chooseProductAndTraveller(main)
        val child = app.data.array("travellerCategories").map { it.asJsonObject }.first { it.get("id").asString == "child" }
        // The child category's names in every language are collected, so the row matches whichever
        // language the screen shows.
        val names = child.getAsJsonObject("name").entrySet().map { it.value.asString }
        val travellers = root.findViewById<ViewGroup>(R.id.travelerContainer)
        // The row showing a child name is picked, and its plus button adds one child beside the
        // adult added by chooseProductAndTraveller.
        AppStart.click((0 until travellers.childCount).map { travellers.getChildAt(it) }.first { row -> AppStart.texts(row).any { it in names } }
            .findViewById<View>(R.id.rowPlusButton))
        AppStart.click(root.findViewById<View>(R.id.numberOfTicketsContainerCard))
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        // The ticket-count sheet is a child of the nav host's fragment manager; single fails if
        // none or more than one is open.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<NumberOfTicketsBottomSheet>().single()
        val counts = sheet.requireView().findViewById<RecyclerView>(R.id.bottomSheetList)
        counts.measure(0, 0); counts.layout(0, 0, 1000, 3000)
        // The third row is clicked, and the expected price below takes that as three tickets.
        AppStart.click(counts.getChildAt(2))
        val offer = app.data.array("offers")[0].asJsonObject
        val zone = offer.getAsJsonObject("zonePrices").entrySet().first().key
        // The expected price is three tickets, each for one adult and one child, in the first
        // offer's first zone.
        val expected = serverPrice(root, offer.get("offerId").asString + "|adult|" + zone, mapOf("adult" to 1, "child" to 1), tickets = 3)
        assertEquals(AppStart.texts(root).toString(), expected, shownSum(root))
    }
}

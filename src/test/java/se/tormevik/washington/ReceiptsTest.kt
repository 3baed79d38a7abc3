/*
 * Drives the receipt screens from settings against the test backend. It covers storing a receipt
 * e-mail, trimmed of a trailing space, and a purchase history that can be re-sorted and whose
 * receipts can all be selected and mailed. Purchases are created and marked paid through direct
 * backend calls before the UI is opened. The mailed receipts are read back from the backend's test
 * mail list. Helpers click by visible text, step the main looper's clock so the list lays out
 * rows, and read the ticket ids the rows show.
 */
package se.tormevik.washington

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.ticket.fragment.Wallet.backend
import se.tormevik.washington.AppStart.Companion.current
import se.tormevik.washington.AppStart.Companion.nav

/** Receipts from settings: the receipt e-mail, the purchase history in both orders, and mailing receipts. */
@RunWith(RobolectricTestRunner::class)
class ReceiptsTest {

    /** Clicks the nearest clickable view holding [text]. */
    private fun click(root: View, text: String) {
        val found = arrayListOf<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // first() throws when no view under root holds the text.
        var view: View = found.first()
        // Climbs from the text view to the nearest ancestor with a click listener, since a label
        // usually sits inside the clickable row.
        while (!view.hasOnClickListeners()) view = view.parent as View
        AppStart.click(view)
    }

    /** A paid purchase of one ticket for the app (the test marks it paid, nothing else does). */
    private fun paidPurchase(appId: String, offerId: String): String {
        // Creates the purchase for the offer as this app and takes its purchaseId from the
        // response.
        val id = backend("POST", "v4/TicketPurchase", """{"offerId":"$offerId"}""", appId).get("purchaseId").asString
        backend("POST", "test/purchases/$id/paid")
        // Reads the purchase back and returns the mtb ticket id. The history rows are compared
        // against these ids.
        return backend("GET", "v3/Application/$appId/Purchase/$id", appId = appId)
            .getAsJsonObject("ticket").getAsJsonObject("mtb").get("ticketId").asString
    }

    /** Lets the main looper's clock run on, so the list lays out its rows in the next frames. */
    private fun frames() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * Steps frames first, then fails with the adapter's item count and the screen's texts when no
     * row is laid out. Otherwise it returns the id text of each laid-out child in child order.
     * mapNotNull skips children without an id view.
     */
    private fun ticketIdsShown(fragment: Fragment): List<String> {
        frames()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.purchaseHistoryList)
        assertTrue("${list.adapter?.itemCount} rows: " + AppStart.texts(fragment.requireView()), list.childCount > 0)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.id)?.text?.toString() }
    }

    /** Settings, the receipt menu, its receipt address row. */
    private fun openReceiptEmail(main: MainActivity) {
        Screens.settings(main)
        main.nav().navigate(SettingsFragmentDirections.actionToReceiptMenu())
        AppStart.settle()
        // The address row's text sits inside the menu list, and click climbs to the clickable
        // parent.
        click(main.current().requireView().findViewById(R.id.receiptMenuList), main.getString(R.string.address_for_receipt_header))
    }

    @Test
    fun registerReceiptEmail() = AppStart().use { app ->
        val main = app.main()
        openReceiptEmail(main)
        assertEquals(R.id.receiptRegEmailFragment, main.nav().currentDestination?.id)

        // Sets the input text directly, without simulating key presses.
        main.findViewById<TextView>(R.id.emailRegInput).text = "resenar@example.se"
        AppStart.click(main.findViewById<View>(R.id.emailRegButton))

        assertEquals("resenar@example.se", AppContainer.appDataStorageProvider.getEmail())
        assertEquals(R.id.receiptEmailRegistrationSuccessFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun aReceiptEmailTypedWithATrailingSpaceIsStoredWithout() = AppStart().use { app ->
        val main = app.main()
        openReceiptEmail(main)
        // as a keyboard's autocomplete leaves it
        main.findViewById<TextView>(R.id.emailRegInput).text = "resenar@example.se "
        AppStart.click(main.findViewById<View>(R.id.emailRegButton))
        assertEquals("resenar@example.se", AppContainer.appDataStorageProvider.getEmail())
    }

    @Test
    fun historySortsBothWaysAndMailsSelectedReceipts() = AppStart().use { app ->
        val main = app.main()
        // The app registered itself with the backend exactly once at start. single() fails on zero
        // or several registrations.
        val appId = app.backend.registrations.keys.single()
        val older = paidPurchase(appId, "single")
        // Keeps the two purchases more than a second apart, so their times differ and the order
        // between them is fixed.
        Thread.sleep(1100)
        val newer = paidPurchase(appId, "day")
        AppContainer.appDataStorageProvider.setEmail("resenar@example.se")

        Screens.settings(main)
        main.nav().navigate(SettingsFragmentDirections.actionToReceiptMenu())
        AppStart.settle()
        click(main.current().requireView().findViewById(R.id.receiptMenuList), main.getString(R.string.purchase_history_title))
        AppStart.settle()
        val history = main.current()
        // The history opens newest first.
        assertEquals(listOf(newer, older), ticketIdsShown(history))

        val toolbar = history.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // Opens the sort-order choice from the toolbar menu. The choice then becomes the current
        // fragment, and its oldest-first view is clicked.
        toolbar.menu.performIdentifierAction(R.id.changePurchaseHistorySortOrder, 0)
        AppStart.settle()
        AppStart.click(main.current().requireView().findViewById<View>(R.id.oldestFirstSortOrder))
        // The same history fragment now shows the rows reversed.
        assertEquals(listOf(older, newer), ticketIdsShown(history))

        // Enters multi-select, then selects every receipt, both through the toolbar menu.
        toolbar.menu.performIdentifierAction(R.id.selectMultiplePurchaseHistory, 0)
        toolbar.menu.performIdentifierAction(R.id.selectAllReceipts, 0)
        // The send bar's own button (the rows carry one each too).
        AppStart.click((history.requireView() as ViewGroup).children.first { it.id == R.id.sendReceiptButton })
        // Sending asks for confirmation in a dialog fragment, which becomes the current fragment.
        val confirm = main.current() as DialogFragment
        AppStart.click(confirm.dialog!!.findViewById<View>(R.id.positiveButton))

        // Exactly one mail must have been sent for both receipts. single() fails on zero or
        // several mails.
        val mail = backend("GET", "test/mails").getAsJsonArray("mails").single().asJsonObject
        assertEquals("resenar@example.se", mail.get("emailRecipient").asString)
        assertTrue(mail.toString().contains(older) && mail.toString().contains(newer))
    }
}

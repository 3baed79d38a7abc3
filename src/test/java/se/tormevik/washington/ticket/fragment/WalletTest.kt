/*
 * Drives the wallet screens under Robolectric, one test per thing a user does or sees. Each test
 * starts an AppStart inside use, seeds tickets through the Wallet helpers, opens the wallet and
 * pulls it, then navigates or taps. It asserts on navigation destinations, the texts on screen,
 * TicketManager's tickets and the backend's answers. JobHost is installed as a shadow, so
 * scheduled jobs run only when a test calls JobHost.run. tapRow and scrollUntil reach rows that
 * are off screen by scrolling one position at a time and letting the main looper settle between
 * steps.
 */
package se.tormevik.washington.ticket.fragment

import android.app.NotificationManager
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.nav
import se.tormevik.washington.ExternalTicketNotifier
import se.tormevik.washington.JobHost
import se.tormevik.washington.MainActivity
import se.tormevik.washington.PayExFragment
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.payment.Checkout

/** The wallet: its lists of the tickets the sync brings, a ticket's page and code, and the wallet from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobHost::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletTest {

    /**
     * Runs before every test, so that tickets seeded by an earlier test cannot appear on this
     * test's lists; TicketManager is reached through getInstance and is shared across tests.
     */
    @Before
    fun forgetTheLastTestsTickets() = Wallet.forgetTickets()

    @Test
    fun listsTheUnusedAndUsedTicketsTheSyncBrings() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        // The single ticket stays unused. The day ticket was activated 2000 minutes ago, which is
        // 33 hours 20 minutes and more than a day, so the test expects it on the used list and
        // nowhere else.
        Wallet.ticket(app, "single")
        Wallet.ticket(app, "day", activatedMinutesAgo = 2000)
        // The tickets exist only on the backend until this point; the pull after opening the
        // wallet is what brings them into the app.
        Wallet.open(main)
        Wallet.pull(main)
        tapRow(main, R.string.wallet_unused_tickets_title)
        val unused = Screens.texts(main)
        // Each assertion uses the screen's texts as its message, so a failure prints what was
        // actually shown.
        assertTrue(unused.toString(), Wallet.names(app, "single", unused))
        assertFalse(unused.toString(), Wallet.names(app, "day", unused))

        // Going back to the wallet home gives the used list's row the same starting point the
        // unused row had; settle lets the pop finish before the next tap.
        main.nav().popBackStack()
        AppStart.settle()
        tapRow(main, R.string.wallet_used_tickets_title)
        val used = Screens.texts(main)
        assertTrue(used.toString(), Wallet.names(app, "day", used))
        assertFalse(used.toString(), Wallet.names(app, "single", used))
    }

    /** Taps the card of the wallet row titled [title], as the user does (the buy row's cards name the lists too). */
    private fun tapRow(main: MainActivity, title: Int) {
        // Collects every view carrying the card id, depth first, and does not search inside a
        // match. Several cards share this id, so the choice among them is made by their texts.
        fun cards(v: View): List<View> = if (v.id == R.id.walletAdapterCardView) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cards(g.getChildAt(it)) } }.orEmpty()
        // The cards are collected again after scrolling because the RecyclerView may have rebound
        // its views. If the title never appears, first throws NoSuchElementException.
        scrollUntil(main) { cards(Screens.top(main).requireView()).any { main.getString(title) in AppStart.texts(it) } }
        AppStart.click(cards(Screens.top(main).requireView()).first { main.getString(title) in AppStart.texts(it) })
    }

    /** Scrolls the wallet list down row by row, as the user does, until [shown] holds or the list ends. */
    private fun scrollUntil(main: MainActivity, shown: () -> Boolean) {
        // The list must already have an adapter, or the !! below throws.
        val list = Screens.view<RecyclerView>(main, R.id.ticketsList)
        for (position in 0 until list.adapter!!.itemCount) {
            // shown is checked before each scroll, so nothing scrolls when the row is already
            // visible. With 3 items the checks run before scrolling to positions 0, 1 and 2, and
            // the state after the last scroll is left to the caller.
            if (shown()) return
            list.scrollToPosition(position)
            AppStart.settle(1)
        }
    }

    @Test
    fun openATicketAndActivateIt() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "single")
        Wallet.open(main)
        Wallet.pull(main)
        // Opens the ticket page directly by id, without going through the lists.
        main.nav().navigate(WalletHomeDirections.toTicket(id))
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.activateButton))
        // The longer settle waits out the activation before anything is checked.
        AppStart.settle(40)

        // The backend's record of the ticket must carry a non-empty activated value. A missing
        // field or a JSON null becomes "" and fails the check.
        assertNotEquals("", Wallet.ticketMtb(app, id).get("activated")?.takeIf { !it.isJsonNull }?.asString.orEmpty())
        assertTrue(TicketManager.getInstance().getTicket(id)!!.isActive())
        // The activation's progress dialog has closed: the ticket page shows
        assertEquals(R.id.ticketFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun activatingOnTheTicketPageLeavesNoDialogOnTheUnusedListBackThere() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        Wallet.ticket(app, "single")
        Wallet.open(main)
        Wallet.pull(main)
        tapRow(main, R.string.wallet_unused_tickets_title)
        // Opening the ticket from the unused list puts that list under the ticket page, so the
        // back press below returns to it.
        Screens.press(main, R.id.ticketCard)
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.activateButton))
        AppStart.settle(40)
        assertEquals(R.id.ticketFragment, main.nav().currentDestination?.id)

        main.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        // The list shows, with no activation dialog of its own opened over it
        assertEquals(R.id.nimUnusedTicketsWalletFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun activatingFromTheUnusedListsCardOpensTheTicketAndTheListDropsIt() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "single")
        Wallet.open(main)
        Wallet.pull(main)
        tapRow(main, R.string.wallet_unused_tickets_title)
        // The card's activate button asks for confirmation first; the wallet_activate text is
        // clicked inside that dialog's window.
        Screens.press(main, R.id.activateButton)
        AppStart.click(AppStart.dialog(main).dialog!!.window!!.decorView, main.getString(R.string.wallet_activate))
        AppStart.settle(40)
        assertTrue(TicketManager.getInstance().getTicket(id)!!.isActive())
        // The activated ticket's page opens (from the wallet's home, as the list's code says)
        assertEquals(R.id.ticketFragment, main.nav().currentDestination?.id)
        // The ticket_id string formatted with this id must be among the page's texts, which ties
        // the page to the activated ticket.
        assertTrue(Screens.texts(main).toString(), main.getString(R.string.ticket_id, id) in Screens.texts(main))

        // Back on the wallet's home, whose buy row now names the lists
        main.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        // The buy row's title is scrolled into view first, because Screens.click finds it by its
        // text.
        scrollUntil(main) { main.getString(R.string.wallet_unused_tickets_title) in Screens.texts(main) }
        Screens.click(main, R.string.wallet_unused_tickets_title)
        assertEquals(R.id.nimUnusedTicketsWalletFragment, main.nav().currentDestination?.id)
        val unused = Screens.texts(main)
        assertFalse(unused.toString(), Wallet.names(app, "single", unused))
    }

    @Test
    fun aPurchaseShowsInTheWalletToBuyAgain() = AppStart().use { app ->
        val main = app.main()
        // Picks the PayEx option that has no payment item.
        Checkout.buy(main) { it.type is PayExPaymentType && it.paymentItem == null }
        // The card page sends the browser to its completion address: the purchase is made
        val page = AppStart.top(main).requireView().findViewById<WebView>(R.id.webViewCards)
        // Hands the completion URL, built from HOST and PURCHASE_COMPLETED_PATH, straight to the
        // web view client, as a redirect from the page would.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://${PayExFragment.HOST}${PayExFragment.PURCHASE_COMPLETED_PATH}")
        AppStart.settle()
        // With inclusive false, the pop stops at the wallet home and leaves it on the stack.
        main.nav().popBackStack(R.id.nimWalletHomeFragment, false)
        AppStart.settle()
        scrollUntil(main) { main.getString(R.string.ticket_buy_again) in Screens.texts(main) }
        val texts = Screens.texts(main)
        assertTrue(texts.toString(), main.getString(R.string.ticket_buy_again) in texts)
    }

    @Test
    fun buyAgainFromAnUnusedTicketsMenuChoosesItsTravellersAndPrice() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        Wallet.ticket(app, "single", adults = 2)
        Wallet.open(main)
        Wallet.pull(main)
        tapRow(main, R.string.wallet_unused_tickets_title)
        // A long press on the ticket's card opens its menu; a finger taps its Buy again row
        Screens.view<RecyclerView>(main, R.id.ticketsList).let { it.getChildAt(it.childCount - 1) }.performLongClick()
        AppStart.settle()
        val row = AppStart.find(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.ticket_buy_again))!!
        // Sends a DOWN event and then an UP event at the row's centre, in window coordinates,
        // through the root view. This makes the row's own touch handling run, rather than a direct
        // performClick.
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            row.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + row.width / 2f, at[1] + row.height / 2f, 0))
        }
        // Idling the main looper for one second lets work that the touch posted with a delay run
        // before the settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppStart.settle(40)

        assertEquals(R.id.ticketConfiguratorFragment, main.nav().currentDestination?.id)
        val texts = Screens.texts(main)
        // Two adults at the single ticket's Zon A price
        assertTrue(texts.toString(), listOf("Adult", "2", "64 kr") in texts.windowed(3))
        assertTrue(Screens.view<View>(main, R.id.buyButton).isEnabled)
    }

    @Test
    fun aztecCodeIsSignedWithTheDeviceKey() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "day", activatedMinutesAgo = 5)
        Wallet.open(main)
        Wallet.pull(main)
        main.nav().navigate(WalletHomeDirections.toTicket(id))
        AppStart.settle()
        main.nav().navigate(TicketFragmentDirections.toTicketAztec(id))
        AppStart.settle(30)

        val aztec = Screens.view<ImageView>(main, R.id.aztec)
        // Reads the token back out of the bitmap on screen and sends it, Base64 encoded, to the
        // backend's verify call. The answer must be valid and must name this ticket.
        val token = Wallet.aztecBytes((aztec.drawable as BitmapDrawable).bitmap)
        val check = Wallet.backend("POST", "test/mtb/verify", """{"token":"${Base64.getEncoder().encodeToString(token)}"}""")
        assertTrue(check.toString(), check.get("valid").asBoolean)
        assertEquals(id, check.get("ticketId").asString)
    }

    @Test
    fun anExpiredDeviceKeyHidesTheCode() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "day", activatedMinutesAgo = 5)
        // Device keys are expired on the backend before the wallet syncs.
        Wallet.backend("POST", "test/deviceKeys/expired")
        Wallet.open(main)
        Wallet.pull(main)
        main.nav().navigate(WalletHomeDirections.toTicket(id))
        AppStart.settle()
        main.nav().navigate(TicketFragmentDirections.toTicketAztec(id))
        AppStart.settle(30)

        val aztec = Screens.view<ImageView>(main, R.id.aztec)
        // expiryTime is multiplied by 1000 before the comparison with the millisecond clock; the
        // check requires the selected ticket's expiryTime to lie in the past.
        assertTrue(TicketManager.getInstance().getSelectedTicket()!!.expiryTime * 1000L < System.currentTimeMillis())
        assertEquals(null, aztec.drawable)
    }

    @Test
    fun ticketDetailsAndItsZoneMap() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        val id = Wallet.ticket(app, "day", activatedMinutesAgo = 5, zone = "Zon B")
        Wallet.open(main)
        Wallet.pull(main)
        main.nav().navigate(WalletHomeDirections.toTicket(id))
        AppStart.settle()
        main.nav().navigate(TicketFragmentDirections.toTicketDetails(TicketManager.getInstance().getTicket(id)!!))
        AppStart.settle()
        // Wallet.names is given the "description" key here and checked against the texts of the
        // details screen.
        assertTrue(Screens.texts(main).toString(), Wallet.names(app, "day", Screens.texts(main), "description"))

        // The ticket page's zone button: the map draws the zone the ticket was bought for
        main.nav().popBackStack()
        AppStart.settle()
        assertTrue(Screens.texts(main).toString(), "Zon B" in Screens.texts(main))
        Screens.press(main, R.id.seeZoneButton)
        assertEquals(R.id.ticketZoneFragment, main.nav().currentDestination?.id)
        AppStart.settle(30)
        // Every point of every polygon goes into one bounds builder, so the check is against the
        // box around all the drawn shapes, not against each polygon.
        val zone = LatLngBounds.builder().apply { Screens.view<MapView>(main, R.id.mapView).map.polygons.forEach { it.points.forEach(::include) } }
        // Every stop in Zon B must lie inside that box. If there are no Zon B stops, all is true
        // and the check passes.
        assertTrue(app.data.stops.values.filter { it.area == "Zon B" }.all { zone.build().contains(LatLng(it.lat, it.lon)) })
    }

    @Test
    fun aTicketNearItsEndGetsTheExpiryNotification() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        // 30 × 24 × 60 = 43200 minutes, less 10 gives 43190; if the month ticket runs 30 days,
        // about 10 minutes of it remain.
        val id = Wallet.ticket(app, "month", activatedMinutesAgo = 30 * 24 * 60 - 10)
        Wallet.open(main)
        Wallet.pull(main)

        // Runs the work named after this ticket's id now, instead of when it is scheduled.
        Wallet.runWork("ticket_expiry_$id")
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications
        val expected = main.getString(R.string.tickets_notification_expire_header)
        // "android.title" is the notification's title extra. The message lists every title found,
        // so a failure shows what was posted instead.
        assertTrue(notifications.map { it.extras.getCharSequence("android.title") }.toString(),
            notifications.any { it.extras.getCharSequence("android.title")?.toString() == expected })
    }

    @Test
    fun aFailedSyncIsBroadcastAndTheWalletsRetrySyncsAgain() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        Wallet.open(main)
        // The backend is stopped before the pull, so this sync has to fail.
        app.backend.stop()
        Wallet.pull(main)

        val broadcasts = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.map { it.action }
        assertTrue(broadcasts.toString(), "se.tormevik.washington.TICKET_SYNC_FAILED" in broadcasts)
        // The failure leaves the progress dialog destination on top, showing the network error
        // title and details.
        assertEquals(R.id.progressDialogFragment, main.nav().currentDestination?.id)
        val dialog = ShadowDialog.getLatestDialog()
        val shown = listOf(R.id.title, R.id.message).map { dialog.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf(R.string.error_network_error_title, R.string.error_network_error_details).map(main::getString), shown)

        // Back online, the dialog's Retry syncs again and brings the ticket.
        app.backend.start(8089)
        // The ticket is seeded only after the failure, so only the retry can bring it.
        Wallet.ticket(app, "single")
        AppStart.click(dialog.findViewById<View>(R.id.positiveButton))
        // Settles and then runs the queued jobs, twice over, so the retry's sync can finish.
        repeat(2) {
            AppStart.settle()
            JobHost.run()
        }
        // Exactly one ticket: the seeded single, which arrives once.
        assertEquals(1, TicketManager.getInstance().getAllTickets().size)
    }

    @Test
    fun launcherShortcutOpensTheWallet() = AppStart().use { app ->
        val main = app.main()
        ExternalTicketNotifier.publishShortcuts(main)
        AppStart.settle()
        // single fails if the publish left no shortcut, or more than one, with this action.
        val shortcut = main.getSystemService(ShortcutManager::class.java).dynamicShortcuts
            .single { it.intent?.action == "fromShortcutToWallet" }

        // A fresh activity is built with the shortcut's intent; setup takes it through create,
        // start and resume before the destination is read.
        val launched = Robolectric.buildActivity(MainActivity::class.java, shortcut.intent).setup().get()
        AppStart.settle()
        assertEquals(R.id.nimWalletHomeFragment, launched.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }
}

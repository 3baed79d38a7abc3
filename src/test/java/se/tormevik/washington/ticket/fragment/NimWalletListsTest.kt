/*
 * Checks that the Nim unused-tickets list shows only tickets that have not been activated. A
 * registered user gets one unactivated single ticket and one day ticket that was activated 2000
 * minutes ago. The test then opens the wallet tab and navigates to the unused list. Next it pulls
 * to refresh, which runs the sync jobs. Finally it checks that the single ticket's name appears
 * and the day ticket's name does not.
 */
package se.tormevik.washington.ticket.fragment

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.nav
import se.tormevik.washington.JobHost
import se.tormevik.washington.settings.Screens

/** The Nim wallet's own ticket lists, reached from the Nim wallet tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobHost::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NimWalletListsTest {

    /**
     * Clears the static ticket manager and the pending jobs, so a ticket or app left by an earlier
     * test cannot appear in this one's list.
     */
    @Before
    fun forgetTheLastTestsTickets() = Wallet.forgetTickets()

    @Test
    fun aSyncedTicketShowsInTheNimUnusedList() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        Wallet.ticket(app, "single")
        // Activated 2000 minutes (over 33 hours) ago, so this ticket must be left out of the
        // unused list.
        Wallet.ticket(app, "day", activatedMinutesAgo = 2000)
        Wallet.open(main)
        main.nav().navigate(WalletHomeDirections.toNimUnusedTicketsWallet())
        AppStart.settle()
        assertTrue(Screens.top(main) is NimUnusedTicketsWalletFragment)
        // The tickets exist only on the backend until this pull syncs them into the app.
        Wallet.pull(main)
        val unused = Screens.texts(main)
        // Names are matched in any of the offer's languages, and the full text list is shown in
        // the failure message.
        assertTrue(unused.toString(), Wallet.names(app, "single", unused))
        assertFalse(unused.toString(), Wallet.names(app, "day", unused))
    }
}

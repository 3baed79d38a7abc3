package se.tormevik.washington.ticket.fragment

import android.app.NotificationManager
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.navigation.findNavController
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.ExternalTicketNotifier
import se.tormevik.washington.JobHost
import se.tormevik.washington.MainActivity
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet.nav

/** The wallet: its lists of the tickets the sync brings, a ticket's page and code, and the wallet from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobHost::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletTest {

    @Test
    fun aFailedSyncIsBroadcastAndTheWalletOffersARetry() = AppStart().use { app ->
        val main = Wallet.registeredUser(app)
        Wallet.open(main)
        Screens.body("POST", "test/outage", """{"status":503}""")
        Wallet.pull(main)

        val broadcasts = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.map { it.action }
        assertTrue(broadcasts.toString(), "se.tormevik.washington.TICKET_SYNC_FAILED" in broadcasts)
        assertEquals(R.id.progressDialogFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun launcherShortcutOpensTheWallet() = AppStart().use { app ->
        val main = app.main()
        ExternalTicketNotifier.publishShortcuts(main)
        AppStart.settle()
        val shortcut = main.getSystemService(ShortcutManager::class.java).dynamicShortcuts
            .single { it.intent?.action == "fromShortcutToWallet" }

        val launched = Robolectric.buildActivity(MainActivity::class.java, shortcut.intent).setup().get()
        AppStart.settle()
        assertEquals(R.id.nimWalletHomeFragment, launched.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }
}

package se.tormevik.washington.ticket.fragment

import android.content.pm.ShortcutManager
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.ExternalTicketNotifier
import se.tormevik.washington.MainActivity

/** The wallet reached from outside the app: the launcher shortcut the app publishes. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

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

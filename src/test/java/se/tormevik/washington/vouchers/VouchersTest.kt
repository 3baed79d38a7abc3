/*
 * Drives the voucher screens under Robolectric, from the settings tab or a link. The view-based
 * screens are handled through view ids. The Compose screens are handled through their semantics
 * nodes, which nodes collects from the window and any open dialog after running Compose's pending
 * layout. Most tests register a phone number first, because vouchers need one. The checks read the
 * voucher repository's ids, the texts shown and the voucher's remaining amount after a purchase.
 * They also read the WorkManager reminder and the notification it posts.
 */
package se.tormevik.washington.vouchers

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import android.os.Looper
import java.math.BigDecimal
import java.time.Duration
import java.util.concurrent.Executors
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.JobHost
import se.tormevik.washington.data.model.vouchers.VoucherExpiryNotificationWorker
import se.tormevik.washington.data.model.vouchers.VoucherNotificationScheduler
import se.tormevik.washington.MainActivity
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.ticket.payment.Checkout

/** Vouchers: added by code on the view-based and the Compose screens, a wrong code refused, expiry reminders, paying with one. */
@RunWith(RobolectricTestRunner::class)
class VouchersTest {

    /**
     * Destinations are read from the navigation controller of the activity's fragment container.
     */
    private fun MainActivity.nav(): NavController = findNavController(R.id.fragmentContainer)

    /** The settings tab of the bottom navigation, as the user opens it. */
    private fun openSettings(main: MainActivity) {
        // Setting the selected item switches to the settings tab as a user's tap would.
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.settingsFragment
        AppStart.settle()
    }

    /**
     * The last fragment in the nav host is the one most recently added, so a dialog shown over a
     * screen is returned instead of the screen.
     */
    private fun MainActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** The phone number is registered, as after the app's number registration. */
    private fun registeredNumber() = AppContainer.appDataStorageProvider.addPurchase(1L, "+46701234567")

    /**
     * The voucher list is opened from settings through its generated direction, and settle lets
     * the navigation finish before the new fragment is read.
     */
    private fun openVoucherList(main: MainActivity): Fragment {
        openSettings(main)
        main.nav().navigate(SettingsFragmentDirections.newVouchersArgs())
        AppStart.settle()
        return main.current()
    }

    private fun typeCode(main: MainActivity, code: String) {
        // The text is set on the current screen's code field directly, and the screen is expected
        // to react to the change, for example by enabling Add.
        main.current().requireView().findViewById<TextView>(R.id.codeInput).text = code
    }

    // ---- Compose screens: their semantics, as a screen reader or the user's touch reaches them ----

    private fun roots(view: View): List<RootForTest> =
        (if (view is RootForTest) listOf(view) else emptyList()) +
            (if (view is ViewGroup) view.children.flatMap { roots(it) }.toList() else emptyList())

    /** Robolectric draws no frames, so the measure Compose left pending is run first, as Compose's test rule does. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(main: MainActivity): List<SemanticsNode> =
        (roots(main.window.decorView) + (ShadowDialog.getLatestDialog()?.window?.decorView?.let { roots(it) } ?: emptyList()))
            .onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * A node without a Text property gives an empty list, so every node can be flattened safely.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Lets the main looper's clock run on, so Compose lays out its next frames. */
    private fun frames() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * All texts of all Compose nodes, on the window and in any open dialog.
     */
    private fun composeTexts(main: MainActivity) = nodes(main).flatMap { it.texts() }

    private fun tap(main: MainActivity, text: String) {
        // Only a node that shows the text and has a click action is tapped, so a label with the
        // same text but no action is skipped.
        nodes(main).first { text in it.texts() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Settling lets the navigation or dialog that the click starts take effect before the next
        // lookup.
        AppStart.settle()
    }

    @Test
    fun wrongCodeIsRefused() = AppStart().use { app ->
        val main = app.main()
        registeredNumber()
        AppStart.click(openVoucherList(main).requireView().findViewById<View>(R.id.addVoucherButton))
        val add = main.current().requireView().findViewById<View>(R.id.addVoucherButton)
        // Only codes of 8 or 12 characters can be sent
        typeCode(main, "1234567")
        // A seven-character code leaves Add disabled, so nothing can be sent.
        assertFalse(add.isEnabled)
        typeCode(main, "12345678")
        AppStart.click(add)
        // Eight characters enable Add, but the server knows no voucher with this code, so its
        // refusal is shown on the add screen.
        assertTrue(AppStart.texts(main.current().requireView()).contains("No voucher has that code"))
        assertEquals(R.id.addVoucherFragment, main.nav().currentDestination?.id)
        // After the refusal the screen stays on the add page and no voucher is stored.
        assertTrue(AppContainer.voucherRepository.loadVoucherIds().isEmpty())
    }

    @Test
    fun addVoucherByCodeOnTheListScreen() = AppStart().use { app ->
        val main = app.main()
        registeredNumber()
        AppStart.click(openVoucherList(main).requireView().findViewById<View>(R.id.addVoucherButton))
        assertEquals(R.id.addVoucherFragment, main.nav().currentDestination?.id)

        typeCode(main, "40004000")
        AppStart.click(main.current().requireView().findViewById<View>(R.id.addVoucherButton))
        // The app's confirmation, then back on the list with the voucher
        val shown = main.current()
        // After Add, the current fragment must be the confirmation dialog; the shown texts are the
        // failure message.
        assertTrue(AppStart.texts(shown.view ?: main.window.decorView).toString(), shown is androidx.fragment.app.DialogFragment)
        AppStart.click((shown as androidx.fragment.app.DialogFragment).dialog!!.findViewById<View>(R.id.positiveButton))
        assertEquals(R.id.vouchersFragment, main.nav().currentDestination?.id)
        assertTrue(AppStart.texts(main.current().requireView()).contains("40004000"))
        // The repository stores the voucher under its code with a "v-" prefix.
        assertEquals(listOf("v-40004000"), AppContainer.voucherRepository.loadVoucherIds())
    }

    @Test
    fun voucherLinkAddsTheVoucher() = AppStart().use { app ->
        registeredNumber()
        // A link with the app's own scheme opens the vouchers screen and adds the voucher in its
        // path.
        val main = app.main("washington://Vouchers/40004000")
        assertEquals(R.id.vouchersFragment, main.nav().currentDestination?.id)
        assertEquals(listOf("v-40004000"), AppContainer.voucherRepository.loadVoucherIds())

        // A second voucher's link while the vouchers screen shows adds that one too
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://kod.transit.example/vk?c=250025002500")))
        AppStart.settle()
        assertEquals(R.id.vouchersFragment, main.nav().currentDestination?.id)
        // The earlier voucher is kept and the new one follows it, so the ids come in the order
        // they were added.
        assertEquals(listOf("v-40004000", "v-250025002500"), AppContainer.voucherRepository.loadVoucherIds())
        assertTrue(AppStart.texts(main.current().requireView()).contains("250025002500"))
    }

    @Test
    fun addVoucherByCodeOnTheComposeScreens() = AppStart().use { app ->
        registeredNumber()
        val main = app.main("washington://VouchersCompose")
        AppStart.settle()
        assertEquals(R.id.vouchersComposeFragment, main.nav().currentDestination?.id)
        tap(main, main.getString(R.string.vouchers_add_new_vouchers))
        assertEquals(R.id.addVoucherComposeFragment, main.nav().currentDestination?.id)

        // The only node that accepts SetText is the code field; setting its text stands in for
        // typing.
        nodes(main).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("40004000"))
        AppStart.settle()
        tap(main, main.getString(R.string.vouchers_add))
        // The confirm dialog's default button is tapped through the semantics of the dialog's
        // window, which nodes includes.
        tap(main, main.getString(R.string.confirm_dialog_default_confirm))
        // Frames run after the navigation back, so the list screen has laid out its texts before
        // they are read.
        frames()
        assertEquals(R.id.vouchersComposeFragment, main.nav().currentDestination?.id)
        assertTrue(composeTexts(main).toString(), composeTexts(main).contains("40004000"))
    }

    @Test
    fun aTicketPaidWithAVoucherComesAndTheVoucherHoldsLess() = AppStart().use { app ->
        Wallet.forgetTickets()
        val main = app.main()
        Checkout.registerNumber(main)
        // The voucher is added in runBlocking with that block's own scope, so it is stored before
        // the app is driven.
        runBlocking { AppContainer.voucherRepository.addVoucher(this, true, "40004000") }
        // One adult single ticket (32 kr) in the configurator from the wallet's buy row, the voucher (40 kr) switched on
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.walletAdapterFirstCard))
        val root = main.current().requireView()
        val list = root.findViewById<RecyclerView>(R.id.ticketTypeList)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        AppStart.click(list.getChildAt(0))
        AppStart.click(root.findViewById<View>(R.id.rowPlusButton))
        AppStart.click(root.findViewById<View>(R.id.voucherContainer).findViewById<View>(R.id.voucherSwitch))
        AppStart.click(root.findViewById<View>(R.id.buyButton))
        // The voucher pays it all: the ticket comes at once, and the voucher list shows what is left
        assertEquals(listOf("single"), TicketManager.getInstance().getAllTickets().map { it.offerId })
        val texts = AppStart.texts(openVoucherList(main).requireView())
        // 40 kr on the voucher minus 32 kr for the ticket leaves 8 kr, which the list must show
        // beside the code.
        assertTrue(texts.toString(), texts.containsAll(listOf("40004000", "8 kr")))
    }

    @Test
    @Config(shadows = [JobHost::class])
    fun anAddonPaidWithAVoucherComesAndTheVoucherHoldsLess() = run { Wallet.forgetTickets(); AppStart() }.use { app ->
        val main = Wallet.registeredUser(app)
        runBlocking { AppContainer.voucherRepository.addVoucher(this, true, "40004000") }
        // One single ticket for one adult is made, and its id is what the add-on page opens.
        val id = Wallet.ticket(app, "single", adults = 1)
        Wallet.openAddonPage(main, id)
        // A bike (20 kr), the voucher (40 kr) switched on, Buy add-on
        val root = main.current().requireView()
        val list = root.findViewById<RecyclerView>(R.id.validAddonTypes)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // The list is laid out by hand so its first row exists; that row's plus button adds one
        // bike.
        AppStart.click(list.getChildAt(0).findViewById<View>(R.id.rowPlusButton))
        AppStart.click(root.findViewById<View>(R.id.voucherContainer).findViewById<View>(R.id.voucherSwitch))
        AppStart.click(root.findViewById<View>(R.id.buyButton))
        // The voucher pays it all: the bike is on the ticket, and the voucher list shows what is left
        assertEquals(listOf(AddonType.ADDON_TYPE_BIKE), TicketManager.getInstance().getTicket(id)!!.addons.orEmpty().map { it.ticketType })
        val texts = AppStart.texts(openVoucherList(main).requireView())
        // 40 kr minus 20 kr for the bike leaves 20 kr on the voucher.
        assertTrue(texts.toString(), texts.containsAll(listOf("40004000", "20 kr")))
    }

    @Test
    fun aBalanceVoucherIsNotUsedWhenNothingIsLeftToPay() = AppStart().use { app ->
        app.main()
        registeredNumber()
        // The stored voucher comes back as the data of the repository's result.
        val voucher = runBlocking { AppContainer.voucherRepository.addVoucher(this, true, "40004000") }.data!!
        // Another voucher already pays it all: 0.00 kr is left when this 40 kr voucher is switched on
        val balance = VoucherBalance(voucher).apply { amount = BigDecimal("0.00") }
        balance.toggleBalance()
        // With 0.00 left to pay, switching the voucher on must not put it among the vouchers to
        // use.
        assertEquals(emptyList<Any>(), VoucherSelection.fromVoucherData(listOf(balance)).vouchersToUse)
    }

    @Test
    fun voucherNearExpiryIsNotified() = AppStart().use { app ->
        val main = app.main()
        registeredNumber()
        // A voucher kept on the device that has five days left
        runBlocking { AppContainer.voucherRepository.addVoucher(this, true, "250025002500") }
        openVoucherList(main)
        AppStart.settle()
        // The list's load books the reminder for today; WorkManager runs it as it falls due
        val context = RuntimeEnvironment.getApplication()
        val workManager = WorkManagerImpl.getInstance(context)
        // Exactly one reminder under the voucher tag must not be cancelled; single fails if there
        // are none or several.
        val info = workManager.getWorkInfosByTag(VoucherNotificationScheduler.VOUCHERS_TAG).get()
            .single { it.state != WorkInfo.State.CANCELLED }
        // The work's spec is read from WorkManager's database on a separate single-thread
        // executor, and the test waits for it.
        val spec = Executors.newSingleThreadExecutor()
            .submit<WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }.get()!!
        // An initial delay of zero means the reminder is due at once, as a voucher with five days
        // left should be.
        assertEquals(0L, spec.initialDelay)
        // If WorkManager has not run the reminder yet, the test runs the worker itself with
        // parameters built by hand.
        if (info.state == WorkInfo.State.ENQUEUED) {
            val executor = SynchronousExecutor()
            val params = WorkerParameters(info.id, spec.input, info.tags, WorkerParameters.RuntimeExtras(), 0, 0, executor,
                WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
            // The worker must report success, after which its notification should have been
            // posted.
            assertEquals(ListenableWorker.Result.success(), VoucherExpiryNotificationWorker(context, params).doWork())
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val titles = shadowOf(manager).allNotifications.map { it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)?.toString() }
        // Notification titles are read from their extras, and the expiry reminder's title must be
        // among them.
        assertTrue(titles.toString(), main.getString(R.string.vouchers_notification_expiry_title) in titles)
    }

    @Test
    fun anUnknownCodeShowsUnderTheFieldAndARightCodeThenAdds() = AppStart().use { app ->
        val main = app.main()
        registeredNumber()
        AppStart.click(openVoucherList(main).requireView().findViewById<View>(R.id.addVoucherButton))
        val root = main.current().requireView()
        typeCode(main, "12345678")
        AppStart.click(root.findViewById<View>(R.id.addVoucherButton))
        // The refusal is shown as the error of the code field's container, not as a separate text.
        assertEquals("No voucher has that code", root.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.codeInputContainer).error)
        // The field takes another code, and Add sends it
        assertTrue(root.findViewById<View>(R.id.codeInput).isEnabled)
        typeCode(main, "40004000")
        AppStart.click(root.findViewById<View>(R.id.addVoucherButton))
        // The right code brings the confirmation dialog, whose positive button adds the voucher.
        AppStart.click((main.current() as androidx.fragment.app.DialogFragment).dialog!!.findViewById<View>(R.id.positiveButton))
        // Only the second, accepted code is stored.
        assertEquals(listOf("v-40004000"), AppContainer.voucherRepository.loadVoucherIds())
    }
}

package se.tormevik.washington.ticket

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.current
import se.tormevik.washington.AppStart.Companion.nav
import se.tormevik.washington.JobHost
import se.tormevik.washington.MainActivity
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.ticket.fragment.TicketActionDialogFragment
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.ticket.fragment.Wallet.backend
import se.tormevik.washington.ticket.fragment.WalletHomeDirections
import se.tormevik.washington.ticket.sync.SyncType
import java.util.UUID
import java.util.concurrent.Executors

/** Lending an owned ticket to another app's phone number for a period, seeing it lent, taking it back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobHost::class])
class LendTicketTest {

    @Before
    fun forgetTheLastTestsTickets() = Wallet.forgetTickets()

    /** Another phone (or this one, [app]): an app registered with the stand-in and its mobile number confirmed by SMS code. */
    private fun borrowerWithNumber(number: String, app: String? = null): String {
        val guid = UUID.randomUUID().toString()
        if (app == null) backend("POST", "v1/Application/Challenge?clientGuid=$guid")
        val appId = app ?: backend("POST", "v1/Application?clientGuid=$guid&platform=Android").get("id").asString
        val numberGuid = UUID.randomUUID().toString()
        backend("POST", "v1/Registration/Challenge?clientGuid=$numberGuid", "{}", appId)
        val id = backend("POST", "v1/Registration?clientGuid=$numberGuid", """{"mobileNumber":"$number"}""", appId).get("id").asString
        val code = backend("GET", "test/codes").getAsJsonObject("codes").get(id).asString
        backend("PUT", "v1/Registration/$id?code=$code", "{}", appId)
        return appId
    }

    /** An active ticket the app owns: bought, marked paid by the test, issued on verification, activated. */
    private fun ownedTicket(appId: String): String {
        val id = backend("POST", "v4/TicketPurchase", """{"offerId":"day"}""", appId).get("purchaseId").asString
        backend("POST", "test/purchases/$id/paid")
        val ticketId = backend("GET", "v3/Application/$appId/Purchase/$id", appId = appId)
            .getAsJsonObject("ticket").getAsJsonObject("mtb").get("ticketId").asString
        backend("PUT", "v4/Ticket/$ticketId?active=true", "{}", appId)
        return ticketId
    }

    private fun positive(main: MainActivity) {
        AppStart.click((main.current() as DialogFragment).dialog!!.findViewById<View>(R.id.positiveButton))
    }

    /** Picks an action for the ticket on the ticket screen, as its action sheet posts it. */
    private fun pick(main: MainActivity, ticketId: String, actionId: Int) {
        main.supportFragmentManager.setFragmentResult(TicketActionDialogFragment.ACTION_SELECTED_KEY, bundleOf(
            TicketActionDialogFragment.TICKET_ID_KEY to ticketId, TicketActionDialogFragment.ACTION_ID_KEY to actionId))
        AppStart.settle()
    }

    /** Gives the app an owned ticket and presses the lend button on its ticket page; returns the ticket's id. */
    private fun openLend(main: MainActivity, appId: String): String {
        val ticketId = ownedTicket(appId)
        TicketManager.getInstance().requestSync(SyncType.USER, true)
        AppStart.settle()
        Wallet.open(main)
        main.nav().navigate(WalletHomeDirections.toTicket(ticketId))
        AppStart.settle()
        Screens.press(main, R.id.lendTicketButton)
        return ticketId
    }

    private fun loanStatus(ticketId: String, appId: String) =
        backend("GET", "v1/Ticket/$ticketId/LoanInfo", appId = appId).get("loanStatusText").asString

    @Test
    fun lendToPhoneNumberForAPeriodSeeItLentAndTakeItBack() = AppStart().use { app ->
        val main = app.main()
        val appId = app.backend.registrations.keys.single()
        borrowerWithNumber("0701112233")
        val ticketId = openLend(main, appId)
        assertEquals(R.id.lendTicketRecipientFragment, main.nav().currentDestination?.id)

        // A recipient typed in by hand
        AppStart.click(main.current().requireView().findViewById<View>(R.id.newRecipientButton))
        val dialog = (main.current() as DialogFragment).dialog!!
        dialog.findViewById<TextView>(R.id.nameInput).text = "Kim"
        dialog.findViewById<TextView>(R.id.phoneInput).text = "070-111 22 33"
        AppStart.click(dialog.findViewById<View>(R.id.positiveButton))
        assertEquals(AppStart.texts(dialog.window!!.decorView).toString(), R.id.lendTicketPeriodFragment, main.nav().currentDestination?.id)

        // The period: the first choice of the sheet
        AppStart.click(main.current().requireView().findViewById<View>(R.id.selectPeriodContainerCard))
        val periods = main.current().requireView().findViewById<RecyclerView>(R.id.bottomSheetList)
        AppStart.click(periods.getChildAt(0))
        AppStart.click(main.current().requireView().findViewById<View>(R.id.confirmLendTicketButton))
        positive(main)
        assertEquals("Lent out", loanStatus(ticketId, appId))

        // Still this phone's ticket after the next sync, marked lent
        TicketManager.getInstance().requestSync(SyncType.USER, true)
        AppStart.settle()
        assertTrue(TicketManager.getInstance().getTicket(ticketId)!!.isLent())
        main.nav().popBackStack(R.id.nimWalletHomeFragment, false)
        AppStart.settle()

        // Taken back from the ticket screen
        main.nav().navigate(WalletHomeDirections.toTicket(ticketId))
        AppStart.settle()
        pick(main, ticketId, R.id.action_return_ticket)
        assertEquals("Can be lent", loanStatus(ticketId, appId))
        assertFalse(TicketManager.getInstance().getTicket(ticketId)!!.isLent())
    }

    /**
     * The phone's contacts: every number looked up is Kim's, as written in the phone book. It answers after a moment, as a
     * phone's contacts do: answered at once, the lookup would end before the typed-in dialog has closed, and the "found"
     * dialog, shown over that dialog, would close with it.
     */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER))
                .apply { Thread.sleep(500); addRow(arrayOf(1L, "Kim", "070-111 22 33")) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
    }

    @Test
    fun aRecipientFoundInThePhoneBookIsLentToTheValidatedNumber() = AppStart().use { app ->
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY)
        val main = app.main()
        openLend(main, app.backend.registrations.keys.single())

        // Typed in by hand, found in the phone book and confirmed
        AppStart.click(main.current().requireView().findViewById<View>(R.id.newRecipientButton))
        val dialog = (main.current() as DialogFragment).dialog!!
        dialog.findViewById<TextView>(R.id.nameInput).text = "Kim"
        dialog.findViewById<TextView>(R.id.phoneInput).text = "0701112233"
        AppStart.click(dialog.findViewById<View>(R.id.positiveButton))
        positive(main)
        assertEquals("+46701112233", LendTicketPeriodFragmentArgs.fromBundle(main.current().requireArguments()).ticketReceiver.number)
    }

    @Test
    fun grantingThePhoneBookPermissionOpensThePhoneBook() = AppStart().use { app ->
        val main = app.main()
        openLend(main, app.backend.registrations.keys.single())
        AppStart.click(main.current().requireView().findViewById<View>(R.id.phoneBookButton))
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity?.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        main.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppStart.settle()
        assertEquals(Intent.ACTION_PICK, shadowOf(main).nextStartedActivity?.action)
    }

    @Test
    fun aTicketLentToThisPhoneShowsAndIsGivenBack() = AppStart().use { app ->
        val main = app.main()
        borrowerWithNumber("0707778899", app.backend.registrations.keys.single())
        val lender = borrowerWithNumber("0704445566")
        val ticketId = ownedTicket(lender)
        backend("POST", "v1/Ticket/$ticketId/Lend", """{"name":"Kim","mobilePhoneNumber":"0707778899","duration":120}""", lender)
        TicketManager.getInstance().requestSync(SyncType.USER, true)
        AppStart.settle()
        Wallet.open(main)
        assertTrue(Screens.texts(main).toString(), Wallet.names(app, "day", Screens.texts(main)))

        // Given back with the ticket page's return button
        main.nav().navigate(WalletHomeDirections.toTicket(ticketId))
        AppStart.settle()
        Screens.press(main, R.id.returnTicketButton)
        assertEquals("Can be lent", loanStatus(ticketId, lender))
    }

    /** Runs the overdue check WorkManager holds for the ticket, as it does when its delay is over. */
    private fun runOverdueCheck(ticketId: String, firstCheck: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        val manager = WorkManagerImpl.getInstance(context)
        Executors.newSingleThreadExecutor().submit {
            val info = manager.getWorkInfosByTag(OverdueTicketKeys.overdueKey(ticketId)).get().single { it.state == WorkInfo.State.ENQUEUED }
            val spec = manager.workDatabase.workSpecDao().getWorkSpec(info.id.toString())!!
            assertEquals(firstCheck, spec.input.getBoolean(OverdueLentTicketWorker.KEY_FIRST_CHECK, !firstCheck))
            manager.cancelWorkById(info.id).result.get()
            val params = WorkerParameters(info.id, spec.input, info.tags, WorkerParameters.RuntimeExtras(), 0, 0,
                manager.configuration.executor, manager.workTaskExecutor, manager.configuration.workerFactory,
                WorkProgressUpdater(manager.workDatabase, manager.workTaskExecutor),
                WorkForegroundUpdater(manager.workDatabase, manager.processor, manager.workTaskExecutor))
            (manager.configuration.workerFactory.createWorkerWithDefaultFallback(context, spec.workerClassName, params) as Worker).doWork()
        }.get()
        AppStart.settle()
    }

    @Test
    fun overdueLentTicketIsRecheckedByItsWorker() = AppStart().use { app ->
        app.main()
        val appId = app.backend.registrations.keys.single()
        val borrower = borrowerWithNumber("0704445566")
        val ticketId = ownedTicket(appId)
        // Lent a quarter of an hour ago
        backend("POST", "v1/Ticket/$ticketId/Lend", """{"name":"Kim","mobilePhoneNumber":"0704445566","duration":120}""", appId)
        backend("POST", "test/loans/$ticketId/age", """{"minutes":15}""")
        TicketManager.getInstance().requestSync(SyncType.USER, true)
        AppStart.settle()
        // The borrower gives it back; this phone has not heard of it yet
        backend("POST", "v1/Ticket/$ticketId/Return", "{}", borrower)
        assertTrue(TicketManager.getInstance().getTicket(ticketId)!!.isLent())

        // The check lending books; its first run books the recheck two minutes on, which syncs the overdue ticket
        OverdueTicketManager.cancelExpiryNotification(ticketId) // the lend test's check: the stand-in gives the same ticket ids
        AppStart.settle()
        OverdueTicketManager.scheduleOverdueCheck(0, ticketId, true)
        runOverdueCheck(ticketId, firstCheck = true)
        runOverdueCheck(ticketId, firstCheck = false)
        repeat(2) { JobHost.run(); AppStart.settle() }
        assertFalse(TicketManager.getInstance().getTicket(ticketId)!!.isLent())
    }
}

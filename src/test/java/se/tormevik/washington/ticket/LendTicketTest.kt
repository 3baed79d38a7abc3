package se.tormevik.washington.ticket

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.ticket.fragment.TicketFragmentDirections3
import se.tormevik.washington.ticket.sync.SyncType
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** Lending an owned ticket to another app's phone number for a period. */
@RunWith(RobolectricTestRunner::class)
class LendTicketTest {

    private fun MainActivity.nav(): NavController = findNavController(R.id.fragmentContainer)

    private fun MainActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.fragments.last()

    private fun backend(method: String, path: String, body: String? = null, appId: String? = null): JsonObject {
        val conn = URL("http://127.0.0.1:8089/$path").openConnection() as HttpURLConnection
        conn.requestMethod = method
        appId?.let { conn.setRequestProperty("appId", it) }
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(conn.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** Another phone: an app registered with the stand-in and its mobile number confirmed by SMS code. */
    private fun borrowerWithNumber(number: String): String {
        val guid = UUID.randomUUID().toString()
        backend("POST", "v1/Application/Challenge?clientGuid=$guid")
        val appId = backend("POST", "v1/Application?clientGuid=$guid&platform=Android").get("id").asString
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
        (main.current() as DialogFragment).dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        AppStart.settle()
    }

    @Test
    fun lendToPhoneNumberForAPeriodAndTakeBack() = AppStart().use { app ->
        val main = app.main()
        val appId = app.backend.registrations.keys.single()
        borrowerWithNumber("0701112233")
        val ticketId = ownedTicket(appId)
        TicketManager.getInstance().requestSync(SyncType.USER, true)
        AppStart.settle()

        // The ticket screen's lend action, with the arguments it passes
        val lend = TicketFragmentDirections3.toLendTicketRecipient(ticketId, main.nav().graph.startDestinationId, false)
        main.nav().navigate(R.id.lendTicketRecipientFragment, lend.arguments)
        AppStart.settle()
        assertEquals(R.id.lendTicketRecipientFragment, main.nav().currentDestination?.id)
        assertTrue(AppStart.texts(main.current().requireView()).toString(), TicketManager.getInstance().getTicket(ticketId) != null)

        // A recipient typed in by hand
        main.current().requireView().findViewById<View>(R.id.newRecipientButton).performClick()
        AppStart.settle()
        val dialog = (main.current() as DialogFragment).dialog!!
        dialog.findViewById<TextView>(R.id.nameInput).text = "Kim"
        dialog.findViewById<TextView>(R.id.phoneInput).text = "070-111 22 33"
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        AppStart.settle()
        assertEquals(AppStart.texts(dialog.window!!.decorView).toString(), R.id.lendTicketPeriodFragment, main.nav().currentDestination?.id)

        // The period: the first choice of the sheet
        main.current().requireView().findViewById<View>(R.id.selectPeriodContainerCard).performClick()
        AppStart.settle()
        val periods = main.current().requireView().findViewById<RecyclerView>(R.id.bottomSheetList)
        periods.getChildAt(0).performClick()
        AppStart.settle()
        main.current().requireView().findViewById<View>(R.id.confirmLendTicketButton).performClick()
        AppStart.settle()
        positive(main)

        assertEquals("Lent out", backend("GET", "v1/Ticket/$ticketId/LoanInfo", appId = appId).get("loanStatusText").asString)
    }
}

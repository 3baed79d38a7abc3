package se.tormevik.washington.ticket.fragment

import android.graphics.Bitmap
import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.zxing.aztec.decoder.Decoder
import com.google.zxing.aztec.detector.Detector
import com.google.zxing.common.BitMatrix
import java.net.HttpURLConnection
import java.net.URL
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.nav
import se.tormevik.washington.JobHost
import se.tormevik.washington.MainActivity
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.view.CodeInputView

/** Test helper: a user with a registered phone number, tickets bought for that app, and the wallet tab. */
object Wallet {
    /** Forgets the ticket manager of a test before (a static that holds that test's app, storage and device key). */
    fun forgetTickets() {
        TicketManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        JobHost.clear()
    }

    /** Starts the app and registers the phone number from the settings as the user does. */
    fun registeredUser(app: AppStart): MainActivity {
        JobHost.clear()
        val main = app.main()
        Screens.settings(main)
        Screens.click(main, R.string.settings_phone_title)
        Screens.type(main, R.id.numberRegInput, "070-123 45 67")
        Screens.press(main, R.id.numberRegButton)
        repeat(20) { if (Screens.codes().isEmpty()) AppStart.settle(5) }
        val code = Screens.codes().entries.single { it.key.all(Char::isDigit) }.value
        Screens.view<CodeInputView>(main, R.id.codeInput).setCode(code)
        AppStart.settle()
        return main
    }

    /** A call of the test's own to the stand-in backend. */
    fun backend(method: String, path: String, body: String? = null, appId: String? = null): JsonObject {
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

    /** A ticket of the app from a purchase of a [zone] (for [adults] adults, if given) the test pays (optionally activated minutes ago); its id. */
    fun ticket(app: AppStart, offerId: String, activatedMinutesAgo: Int? = null, zone: String = "Zon A", adults: Int = 0): String {
        val appId = app.backend.registrations.values.single().id
        val travellers = if (adults > 0) ""","travellers":[{"travellerTypeId":"adult","count":$adults}]""" else ""
        val id = backend("POST", "v4/TicketPurchase", """{"offerId":"$offerId","travelAreaIds":["$zone"]$travellers}""", appId).get("purchaseId").asString
        backend("POST", "test/purchases/$id/paid")
        val ticketId = backend("GET", "v3/Application/$appId/Purchase/$id", appId = appId)
            .getAsJsonObject("ticket").getAsJsonObject("mtb").get("ticketId").asString
        activatedMinutesAgo?.let { backend("POST", "test/tickets/$ticketId/activated?minutesAgo=$it") }
        return ticketId
    }

    /** Whether [texts] show the offer's [field] (name by default; in any of its languages). */
    fun names(app: AppStart, offerId: String, texts: List<String>, field: String = "name"): Boolean {
        val names = app.data.offer(offerId).getAsJsonObject(field).entrySet().map { it.value.asString }
        return texts.any { text -> names.any { it in text } }
    }

    /** The wallet tab of the bottom navigation. */
    fun open(main: MainActivity) {
        main.findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
    }

    /** The add-on page of the app's ticket [id], reached from its ticket page in the wallet after a pull. */
    fun openAddonPage(main: MainActivity, id: String) {
        open(main)
        pull(main)
        main.nav().navigate(WalletHomeDirections.toTicket(id))
        AppStart.settle()
        main.nav().navigate(TicketFragmentDirections.toTicketAddon(TicketManager.getInstance().getTicket(id)!!, R.id.ticketFragment))
        AppStart.settle()
    }

    /** Pulls the top wallet list down to refresh it; the sync work then runs. */
    fun pull(main: MainActivity) {
        val layout = Screens.view<SwipeRefreshLayout>(main, R.id.ticketListSwipeRefresh)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        repeat(2) {
            AppStart.settle()
            JobHost.run()
        }
        AppStart.settle()
    }

    /** The stand-in's mtb of the ticket, as the app's ticket call gets it. */
    fun ticketMtb(app: AppStart, ticketId: String): JsonObject {
        val appId = app.backend.registrations.values.single().id
        return backend("POST", "v2/application/$appId/ticket", """{"ticketIds":["$ticketId"]}""", appId)
            .getAsJsonArray("tickets").single().asJsonObject.getAsJsonObject("mtb")
    }

    /** Reads the Aztec code shown as [bitmap] (dark modules) back to its bytes, as a scanner does. */
    fun aztecBytes(bitmap: Bitmap): ByteArray {
        val margin = 16
        val matrix = BitMatrix(bitmap.width + 2 * margin, bitmap.height + 2 * margin)
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            if (Color.red(bitmap.getPixel(x, y)) < 128) matrix.set(x + margin, y + margin)
        }
        return Decoder().decode(Detector(matrix).detect(false)).text.toByteArray(Charsets.ISO_8859_1)
    }

    /** Runs the app's pending WorkManager work with [tag] now, as the system does when its delay is over. */
    fun runWork(tag: String) {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val manager = WorkManagerImpl.getInstance(context)
        Thread { for (info in manager.getWorkInfosByTag(tag).get()) {
            val spec = manager.workDatabase.workSpecDao().getWorkSpec(info.id.toString())!!
            val params = WorkerParameters(info.id, spec.input, info.tags, WorkerParameters.RuntimeExtras(), 0, 0,
                manager.configuration.executor, manager.workTaskExecutor, manager.configuration.workerFactory,
                WorkProgressUpdater(manager.workDatabase, manager.workTaskExecutor),
                WorkForegroundUpdater(manager.workDatabase, manager.processor, manager.workTaskExecutor))
            val worker = manager.configuration.workerFactory.createWorkerWithDefaultFallback(context, spec.workerClassName, params)
            (worker as Worker).doWork()
        } }.apply { start(); join() }
        AppStart.settle()
    }
}

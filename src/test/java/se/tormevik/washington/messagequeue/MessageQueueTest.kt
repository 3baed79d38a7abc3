package se.tormevik.washington.messagequeue

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.AppStart
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.sync.SyncType

/** The outgoing message queue: a ticket the app receives is reported to the backend by the queue's worker. */
@RunWith(RobolectricTestRunner::class)
class MessageQueueTest {

    /** A call of the test's own to the stand-in backend. */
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

    private fun received() = backend("GET", "test/received").getAsJsonArray("received").map { it.asJsonObject }

    @Test
    fun receivedTicketIsReportedThroughTheQueue() = AppStart().use { app ->
        app.main()
        repeat(50) { if (app.backend.registrations.isEmpty()) AppStart.settle(5) }
        val appId = app.backend.registrations.values.single().id
        // A ticket bought for this app (the test marks the purchase paid, nothing else does).
        val purchaseId = backend("POST", "v4/TicketPurchase", """{"offerId":"single"}""", appId).get("purchaseId").asString
        backend("POST", "test/purchases/$purchaseId/paid")
        val ticketId = backend("GET", "v3/Application/$appId/Purchase/$purchaseId", appId = appId)
            .getAsJsonObject("ticket").getAsJsonObject("mtb").get("ticketId").asString

        // The app syncs its tickets (the job its ticket service runs; the host's job scheduler runs no work
        // here); the new ticket is reported through the queue.
        TicketManager.getInstance().requestSync(SyncType.PUSH, false)
        repeat(60) { if (received().isEmpty()) AppStart.settle(5) }

        val report = received().single()
        assertEquals(ticketId, report.get("ticketId").asString)
        assertEquals(appId, report.get("appId").asString)
        assertEquals(0L, AppContainer.messageQueue.messageStorage.messageCount)
    }
}

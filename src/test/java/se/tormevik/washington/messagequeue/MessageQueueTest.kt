package se.tormevik.washington.messagequeue

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.AppStart
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.ticket.sync.SyncType

/** The outgoing message queue: a ticket the app receives is reported to the backend by the queue's worker. */
@RunWith(RobolectricTestRunner::class)
class MessageQueueTest {

    private fun received() = Wallet.backend("GET", "test/received").getAsJsonArray("received").map { it.asJsonObject }

    @Test
    fun receivedTicketIsReportedThroughTheQueue() = AppStart().use { app ->
        Wallet.forgetTickets()
        app.main()
        repeat(50) { if (app.backend.registrations.isEmpty()) AppStart.settle(5) }
        val appId = app.backend.registrations.values.single().id
        val ticketId = Wallet.ticket(app, "single")

        // The ticket sync (the job the app's ticket service runs) stores the new ticket, which the
        // queue's worker then reports.
        TicketManager.getInstance().requestSync(SyncType.PUSH, false)
        repeat(60) { if (received().isEmpty()) AppStart.settle(5) }

        val report = received().single()
        assertEquals(ticketId, report.get("ticketId").asString)
        assertEquals(appId, report.get("appId").asString)
        // The delivered message has left the queue's storage.
        assertEquals(0L, AppContainer.messageQueue.messageStorage.messageCount)
    }
}

package se.tormevik.washington.messagequeue

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.AppStart
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.fragment.Wallet
import se.tormevik.washington.ticket.payment.Checkout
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

        // The ticket sync (the job the app's ticket service runs) stores the new ticket and queues its report;
        // the queue's worker, waiting for a network, is run as the system runs it once one is there.
        TicketManager.getInstance().requestSync(SyncType.PUSH, false)
        repeat(60) { if (AppContainer.messageQueue.messageStorage.messageCount == 0L && received().isEmpty()) AppStart.settle(5) }
        Checkout.runWork(MessageQueueWorker::class.java)

        val report = received().single()
        assertEquals(ticketId, report.get("ticketId").asString)
        assertEquals(appId, report.get("appId").asString)
        // The delivered message has left the queue's storage.
        assertEquals(0L, AppContainer.messageQueue.messageStorage.messageCount)
    }
}

/*
 * Reports received tickets by turning a batch of them into one JSON body and queuing a POST to the
 * tickets-received URL on the MessageQueue, so the report is sent later by the queue's worker.
 * sendTicket wraps a single ticket in a list and takes the same path.
 */
package se.tormevik.washington.messagequeue

import com.google.gson.GsonBuilder
import java.util.Date
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.ReceivedTicketsData
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.net.TicketsReceivedUrl

class TicketMessageSender(
    private val messageQueue: MessageQueue,
    private val backendApi: TicketsReceivedUrl
) {
    companion object {
        private val TAG = TicketMessageSender::class.java.simpleName
    }

    fun sendTicket(ticket: TicketDataModel, date: Date?) {
        sendTickets(listOf(ticket), date)
    }

    fun sendTickets(tickets: List<TicketDataModel>, date: Date?) {
        Logger.verbose(TAG, "Logging ${tickets.size} tickets received")

        // One timestamp is formatted from the given date and shared by every ticket in the batch;
        // what a null date yields depends on DateUtils.
        val receivedAt = DateUtils.formatIsoDateTime(date)
        val receivedTickets = ReceivedTicketsData()
        // Each entry carries the mtb ticket id, null when mtb is null, and whether signedMtb is
        // present. An empty list still queues a message whose ReceivedTicketsData holds no
        // entries.
        tickets.forEach {
            receivedTickets.addReceivedTicket(
                it.mtb?.ticketId,
                it.signedMtb != null,
                receivedAt)
        }
        val json = GsonBuilder().disableHtmlEscaping().create().toJson(receivedTickets)
        val url = backendApi.getTicketsReceivedUrl()
        val method = ApiRequest.RequestMethod.POST
        messageQueue.enqueue(url, method, json)
    }
}

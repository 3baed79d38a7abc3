/*
 * Records outgoing HTTP requests in a MessageStorage and asks MessageQueueWorker to process them
 * later, rather than sending them at once; the storage and a QueuedRequestSender built from the
 * backend API are exposed as public properties.
 */
package se.tormevik.washington.messagequeue

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.messagequeue.storage.MessageStorage
import se.tormevik.washington.net.BackendApi
import se.tormevik.washington.net.QueuedRequestSender

class MessageQueue(
    messageStorageProvider: MessageStorage,
    backendApi: BackendApi
) {
    companion object {
        private val TAG = MessageQueue::class.java.simpleName
    }

    val messageStorage = messageStorageProvider
    val messageQueueApi = QueuedRequestSender(backendApi)

    fun enqueue(url: String, method: ApiRequest.RequestMethod, payload: String) {
        // The message is stored before the worker is scheduled, so a worker that starts right away
        // already finds it in storage.
        messageStorage.add(QueuedMessage(url, method, payload))
        MessageQueueWorker.enqueue(AppContainer.applicationContext)
        Logger.verbose(TAG, "Scheduling job for processing message queue")
    }

    /**
     * Only the stored messages are removed; worker scheduling is not touched here.
     */
    fun clear() {
        messageStorage.clear()
    }
}

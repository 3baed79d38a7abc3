/*
 * Polls emergency messages while the app's own backend ping keeps failing, and publishes them
 * through a StateFlow that holds null when nothing should be shown. startPolling launches one
 * coroutine in the caller's scope, at most once per minute; it fetches, pings, emits, then repeats
 * every minute. pollJob and lastFetchTime are plain fields that both the caller and that coroutine
 * change, with no locking. stopPolling clears the flow and cancels the loop.
 */
package se.tormevik.washington.emergency

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.EmergencyMessagesResultDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager

class MessagesRepository(
    private val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager,
    private val webService: EmergencyService
) :
    BaseRepository(apiController) {
    /**
     * Backing state; null means no messages to show.
     */
    private val mutableMessages = MutableStateFlow<EmergencyMessagesResultDataModel?>(null)
    private var pollJob: Job? = null
    /**
     * Epoch millis of the last start; 0 lets the first call pass the one-minute check.
     */
    private var lastFetchTime: Long = 0

    val messages: StateFlow<EmergencyMessagesResultDataModel?> = mutableMessages.asStateFlow()

    // Any failure of the request or of reading its body yields null.
    private suspend fun requestMessages(
        path: String,
        serverHttpCode: Int?,
        throwable: Throwable
    ): EmergencyMessagesResultDataModel? = kotlin.runCatching {
        webService.fetchMessages(
            applicationTag = "washington",
            path = path,
            clientType = "Android",
            clientId = ApiRequestUrl.clientRegistrationId,
            serverHttpCode = serverHttpCode,
            clientHttpCodeRepresentation = throwable.javaClass.simpleName
        ).body()
    }.getOrNull()

    /**
     * Pings the app backend through the request handler; a successful ping ends polling.
     */
    private suspend fun loadResources(scope: CoroutineScope): DataResult<BasicResultModel> =
            responseHandler.execute(
                scope = scope,
                apiCall = { AppContainer.ApplicationScope.apiProvider.get().pingAppSystem() }
            )

    /**
     * A call while pollJob is set, or within a minute of the last start, returns without doing
     * anything. path, serverHttpCode and the throwable's class name are reused for every fetch.
     */
    suspend fun startPolling(scope: CoroutineScope, path: String, serverHttpCode: Int?, throwable: Throwable) {
        // We only poll messages if we haven't fetched them once in the last minute (the refresh rate).
        if (pollJob == null  &&
            System.currentTimeMillis() - lastFetchTime > TimeUnit.MINUTES.toMillis(1)
        ) {
            // Set before launching, so a call soon after is refused even if the fetch fails: with
            // a start at 0 s, a call at 59 s is skipped, and one at 61 s starts only if pollJob is
            // null.
            lastFetchTime = System.currentTimeMillis()
            pollJob?.cancel()
            pollJob = scope.launch {
                // Messages.
                val messagesDataModel = requestMessages(path, serverHttpCode, throwable)

                // A failed fetch (null) or a model without contact details ends the job before the
                // ping, and the flow keeps its old value.
                if (messagesDataModel?.let(ContactDetailsChecker::hasContactDetails) != true) {
                    pollJob = null
                    return@launch
                }

                val appStatus = loadResources(scope)

                // Stop polling when the ping succeeds.
                if (appStatus.isSuccess()) {
                    pollJob = null
                    return@launch
                }

                // Send the result to the observer.
                mutableMessages.emit(messagesDataModel)

                if (messages.value?.let(ContactDetailsChecker::hasContactDetails) != true) {
                    pollJob = null
                    return@launch
                }

                // Repeats every minute until a fetch yields no contact details or the ping
                // succeeds; either emits null and ends the loop.
                while (true) {
                    // This delay is a suspension point, so cancelling the job in stopPolling ends
                    // the loop here.
                    delay(TimeUnit.MINUTES.toMillis(1))

                    // Poll messages.
                    val messages =
                        requestMessages(path, serverHttpCode, throwable)?.takeIf(ContactDetailsChecker::hasContactDetails)


                    // Send the result to the observer.
                    mutableMessages.emit(messages)

                    // Messages are emitted before this ping, so on the round that ends polling,
                    // observers briefly see the new value and then null.
                    if (loadResources(scope).isSuccess()) {
                        mutableMessages.emit(null)
                        pollJob = null
                        return@launch
                    }

                    // A null or contact-less fetch was emitted above as null, so this check ends
                    // the loop.
                    if (mutableMessages.value?.let(ContactDetailsChecker::hasContactDetails) != true) {
                        pollJob = null
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * Emits null before cancelling, so observers clear at once. Resetting pollJob lets
     * startPolling launch again once a minute has passed since the last start.
     */
    suspend fun stopPolling() {
        mutableMessages.emit(null)
        pollJob?.cancel()
        pollJob = null
    }
}

/*
 * Gates each API call run through register on the app's registration state. When the dispatcher is
 * running and a full registration or an update is needed, the caller that claims
 * registrationPending holds the dispatcher queue and registers through the account repository. On
 * success it resumes dispatching and runs pending legacy work. On failure it resets the queue,
 * fails that work and returns the error. Other callers hold the queue while the dispatcher is
 * stopped or a registration is pending. Every path that does not return an error ends by passing
 * block to apiDispatcher.dispatch.
 */
package se.tormevik.washington.net

import kotlinx.coroutines.CoroutineScope
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.push.RegisterForPushWorker
import se.tormevik.washington.ticket.TicketManager

class PushRegistrationManager(
    private val apiDispatcher: ApiDispatcher,
    private val registrationHandler: AppRegistrationManager,
    private val oldHandler: LegacyRegistrationHandler
) {
    companion object {
        private val TAG = PushRegistrationManager::class.java.simpleName
    }

    /**
     * The failed registration's result under the caller's type; an error result carries no data.
     * A success without data becomes an execution error.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> failureOf(result: DataResult<*>?): DataResult<T> =
        if (result != null && result.isError()) result as DataResult<T> else DataResult.executionError()

    /**
     * Returns block's result as given by apiDispatcher.dispatch, unless a registration started
     * here fails. In that case the failure is returned and block is never dispatched. Exceptions
     * from the repository call are rethrown after the queue is reset.
     */
    suspend fun <T> register(
        scope: CoroutineScope,
        block: suspend () -> DataResult<T>
    ): DataResult<T> {

        // compareAndSet makes the claim atomic. When two callers arrive together, only the one
        // that flips registrationPending from false to true registers. The other falls through to
        // the last branch, sees the flag set and only holds the queue.
        if (apiDispatcher.isDispatching() && registrationHandler.isRegistrationNeeded && oldHandler.registrationPending.compareAndSet(false, true)) {
            Logger.verbose(TAG, "Registration needed, sending registration call")
            apiDispatcher.holdQueue()
            oldHandler.registrationPending.set(true)

            // These ticket and registration checks only decide whether a backend info log is
            // written; they do not change the flow.
            val tickets = TicketManager.getInstance().hasTickets()
            val isUserRegistered = AppContainer.getDataProvider().getItemId().isNotEmpty()
            if (tickets || isUserRegistered) {
                Logger.backendLogger.logInfo(
                    "Användare ber om nyregistrering",
                    "${if (tickets) "Har biljetter" else "Saknar biljetter"} och ${if (isUserRegistered) "är redan registrerad" else "är inte registrerad"}",
                )
            }

            // Call actual registration
            val result = try {
                // If the challenge request throws, the queue is reset and pending legacy work is
                // failed with an all-null NetworkError before the exception propagates.
                AppContainer.ApplicationScope.accountRepository.requestChallenge(scope)
            } catch (e: Throwable) {
                apiDispatcher.resetQueue()
                oldHandler.failPending(
                    NetworkError(
                        status = null,
                        code = null,
                        errorData = null,
                        exception = null,
                        errorType = null
                    )
                )
                throw e
            }
            val identifiedData = result?.data
            // Success needs both a success status and non-null data. A success with null data
            // takes the failure branch, where failureOf turns it into an execution error.
            if (result?.isSuccess() == true && identifiedData != null) {
                Logger.verbose(TAG, "App information registered successfully")
                registrationHandler.onRegistered(registrationHandler.getAppInfo(), identifiedData)
                // The order here is: store the registration, create the service, start
                // dispatching, then run the pending legacy calls.
                AppContainer.ApplicationScope.apiProvider.createService(registrationHandler, NtpTimeManager.getInstance())
                apiDispatcher.startDispatching()
                oldHandler.executePending()
            } else {
                Logger.verbose(TAG, "Registration failed, resetting queue to accept new registration calls")
                apiDispatcher.resetQueue()
                // code is filled only for a ViewModelErrorResult and errorType only for a
                // NetworkErrorResult. With a null result, status and exception are null too.
                oldHandler.failPending(
                    NetworkError(
                        status = result?.status,
                        code = (result as? DataResult.ViewModelErrorResult<*>)?.code,
                        errorData = null,
                        exception = result?.error,
                        errorType = (result as? DataResult.NetworkErrorResult<*>)?.networkError
                    )
                )
                return failureOf(result)
            }
        } else
            if (apiDispatcher.isDispatching() && registrationHandler.isRegistrationUpdateNeeded && oldHandler.registrationPending.compareAndSet(false, true)) {
                Logger.verbose(TAG, "Registration update needed")
                apiDispatcher.holdQueue()
                oldHandler.registrationPending.set(true)

                // Call actual registration
                val result = try {
                    // The update path calls registerCustomer instead of requestChallenge. Unlike
                    // the full registration, a thrown exception is passed into the NetworkError
                    // here.
                    AppContainer.ApplicationScope.accountRepository.registerCustomer(scope)
                } catch (e: Throwable) {
                    apiDispatcher.resetQueue()
                    oldHandler.failPending(NetworkError(status = null, exception = e))
                    throw e
                }

                // Unlike the full registration, success here needs no data. After dispatching
                // restarts, push registration is also scheduled before the pending legacy work
                // runs.
                if (result?.isSuccess() == true) {
                    registrationHandler.onRegistrationUpdated(registrationHandler.getAppInfo())
                    apiDispatcher.startDispatching()
                    RegisterForPushWorker.register(AppContainer.applicationContext)
                    oldHandler.executePending()
                } else {
                    Logger.verbose(TAG, "Registration update params failed, resetting queue to accept new registration calls")
                    apiDispatcher.resetQueue()
                    oldHandler.failPending(
                        NetworkError(
                            status = result?.status,
                            code = (result as? DataResult.ViewModelErrorResult<*>)?.code,
                            errorData = null,
                            exception = result?.error,
                            errorType = (result as? DataResult.NetworkErrorResult<*>)?.networkError
                        )
                    )
                    return failureOf(result)
                }
            } else {
                // When the dispatcher is stopped, the flag is set so the queue is held. When a
                // registration is already pending, the queue is held as well. Only when the
                // dispatcher is running and nothing is pending does this branch just log.
                if (!apiDispatcher.isDispatching() || oldHandler.registrationPending.get()) {
                    Logger.verbose(TAG, "Registration is not done, scheduling message for later")
                    if (!apiDispatcher.isDispatching()) {
                        oldHandler.registrationPending.set(true)
                    }

                    if (oldHandler.registrationPending.get())
                        apiDispatcher.holdQueue()
                } else
                    Logger.verbose(TAG, "Registration not needed. ApiDispatcher is" + (if (apiDispatcher.isDispatching()) " " else " NOT ") + "dispatching.")
            }

        // Reached after a successful registration or update, or when no registration was started.
        // block is handed to the dispatcher in every such case.
        return apiDispatcher.dispatch(
            scope = scope,
            block = block
        )
    }
}

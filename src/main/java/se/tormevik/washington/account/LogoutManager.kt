/*
 * Signs the user out and reports login state through the shared storage providers on AppContainer.
 * Login state is read from the stored payment reference. Logout clears the auth token and payment
 * info at once, resets the data store selection on the IO scope, and can enqueue a job that clears
 * connected tickets and starts a resync.
 */
package se.tormevik.washington.account

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType

@StabilityInferred(parameters = 1)
object LogoutManager {
    private val logTag = LogoutManager::class.java.simpleName

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // A null or empty payment reference counts as logged out.
        return !(AppContainer.appDataStorageProvider.getPaymentReference().isNullOrEmpty())
    }

    @JvmOverloads
    @JvmStatic
    fun performLogout(context: Context, clearTickets: Boolean = true) {
        AppContainer.appDataStorageProvider.setAuthToken(null)
        AppContainer.appDataStorageProvider.setPaymentInfo(null)

        // The coroutine is not awaited, so the selection reset may finish after performLogout
        // returns.
        AppContainer.ApplicationScope.ioScope.launch {
            AppContainer.dataStoreProvider.setSelection()
        }

        // With the default of true, callers get the ticket clear and resync unless they pass
        // false.
        if(clearTickets) {
            try {
                val intent =
                    Intent("se.tormevik.washington.CLEAR_CONNECTED_AND_START_SYNC")
                intent.putExtra(
                    "syncReason",
                    SyncType.LOGOUT
                )

                TicketFrontService.enqueueWork(context, intent)
            } catch (t: IllegalStateException) {
                Logger.error(logTag, "Could not clear tickets and resync", t)
            }
        }
    }
}

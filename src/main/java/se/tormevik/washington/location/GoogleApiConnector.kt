/*
 * Builds a GoogleApiClient for the location services API on a background coroutine as soon as an
 * instance is created, then connects it unless disconnect was called first. The constructor's
 * callbacks are registered on the client and receive its connection results. Building and
 * disconnect are synchronized on the instance, and the connect step runs in a block on the same
 * monitor. A disconnect request therefore either lands before the initial connect, which is then
 * skipped, or after it, when it disconnects the client. client stays null until the build
 * finishes.
 */
package se.tormevik.washington.location

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import se.tormevik.washington.injection.AppContainer

/**
 * Connector and manager for GoogleApiClient.
 */
class GoogleApiConnector(
    private val connectionCallbacks: GoogleApiClient.ConnectionCallbacks,
    private val connectionFailedListener: GoogleApiClient.OnConnectionFailedListener
) {
    var client: GoogleApiClient? = null

    /**
     * Written from callers' threads and read on the background coroutine.
     */
    @Volatile
    private var disconnectRequested = false

    init {
        GlobalScope.launch { setupAndConnectAsync(connectionCallbacks, connectionFailedListener) }
    }

    @Synchronized
    private fun buildClient(connectionCallbacks: GoogleApiClient.ConnectionCallbacks, connectionFailedListener: GoogleApiClient.OnConnectionFailedListener) {

        client = GoogleApiClient.Builder(AppContainer.applicationContext)
            .addConnectionCallbacks(connectionCallbacks)
            .addOnConnectionFailedListener(connectionFailedListener)
            .addApi(LocationServices.API)
            .build()
    }

    private fun setupAndConnectAsync(connectionCallbacks: GoogleApiClient.ConnectionCallbacks, connectionFailedListener: GoogleApiClient.OnConnectionFailedListener) {
        GlobalScope.async {
            buildClient(connectionCallbacks, connectionFailedListener)

            synchronized(this@GoogleApiConnector) {
                if (!disconnectRequested) connect()
            }
        }
    }

    @Synchronized
    fun disconnect() {
        // Disconnects a connected or connecting client; a request made before the client is built
        // keeps the initial connect from running.
        disconnectRequested = true
        if (client?.isConnected == true || client?.isConnecting == true) {
            client?.disconnect()
        }
    }

    fun connect() {
        // Clears any pending disconnect request, so a later initial connect is not skipped.
        disconnectRequested = false
        if ((client == null || client?.isConnected == true) && (client == null || client?.isConnecting == true)) return
        client?.connect()
    }

    fun isConnected() = client?.isConnected == true
}

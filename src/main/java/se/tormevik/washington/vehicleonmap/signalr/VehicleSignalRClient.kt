/*
 * Keeps a SignalR hub connection for live vehicle positions, manages line and vehicle-legend
 * subscriptions on it, and forwards parsed updates to the VehicleMapViewModel and connection
 * notices to onNetworkError. attachViewModel must run first: it stores the view model, registers
 * this object as listener and connects, after which the listener callbacks drive reconnection
 * through handleConnectionFailure and the retry timer. Line subscriptions go through short polling
 * timers that wait for the connected flag. A slow-check timer compares each line's last update
 * with slowThreshold. Notices share lastRefreshTime, refreshIntervalMs and lastMessage for
 * throttling and deduplication, and reach the callback on the main thread.
 */
package se.tormevik.washington.vehicleonmap.signalr

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.smartarmenia.dotnetcoresignalrclientjava.HubConnectionListener
import com.smartarmenia.dotnetcoresignalrclientjava.HubMessage
import com.smartarmenia.dotnetcoresignalrclientjava.WebSocketHubConnectionP2
import app.map.model.LineRouteModel
import app.map.model.VehiclesOnMapLinesDataModel
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.Base64Utils
import se.tormevik.washington.vehicleonmap.VehicleMapViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo
import java.net.UnknownHostException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList

class VehicleSignalRClient(
    private val onNetworkError:(String) -> Unit,
    vehiclePositionKey: String,
    val slowThreshold: Long
) : HubConnectionListener {

    /**
     * vehiclePositionKey arrives Base64-encoded and is decoded once here; nothing connects until
     * connect() runs.
     */
    private val client = WebSocketHubConnectionP2(Base64Utils.decodeBase64(vehiclePositionKey), null)
    private val context = AppContainer.getLocalizedContext()
    /**
     * onMessage reads this, so attachViewModel must run before any hub message arrives.
     */
    private lateinit var vehicleMapViewModel: VehicleMapViewModel

    private var subscription: SubscribedVehicle? = null
    /**
     * Set by each connect call and read in onConnected to decide whether the stored legend
     * subscription is replayed.
     */
    private var resubscribeOnConnect = false
    /**
     * Cleared only by disconnect, so a deliberate disconnect does not make onDisconnected start a
     * retry; restartConnection sets it again.
     */
    private var shouldReconnect = true
    private var slowCheckStarted = false
    private var connected = false
    private var noConnection = false
    /**
     * True while the retry timer runs; it makes handleConnectionFailure count an attempt instead
     * of starting a second timer, and makes onError and onDisconnected skip failure handling.
     */
    private var retryScheduled = false
    private var slowConnection: Boolean = false

    /**
     * Copy-on-write and concurrent collections, because timer threads iterate them while API calls
     * and hub callbacks change them.
     */
    var lineRoutes: MutableList<LineRouteModel> = CopyOnWriteArrayList()
    private var lastSeenByLine: ConcurrentMap<String, Long> = ConcurrentHashMap()
    private var retryTimer = Timer()
    private var slowCheckTimer = Timer()

    /**
     * Starts at construction time, so the first throttled notice can pass only after
     * refreshIntervalMs from here.
     */
    private var lastRefreshTime: Long = NtpTimeManager.getInstance().now().time
    private var reconnectAttempts = 0
    /**
     * Minimum gap for throttleNotice: 10 s at first, 25 s once a notice has passed, and back to 10
     * s after addLineRoutes or restartConnection.
     */
    private var refreshIntervalMs = 10 * 1000
    private var lastMessage: String? = null
    private val gson = GsonBuilder().serializeNulls().create()

    companion object {
        private val TAG = VehicleSignalRClient::class.java.simpleName
    }

    /**
     * Returns null when Gson throws, after logging, so one bad payload does not break the listener
     * callback.
     */
    private fun parseVehicles(result: String): VehiclesOnMapLinesDataModel? {
        var vehicles: VehiclesOnMapLinesDataModel? = null

        try {
            vehicles = gson.fromJson(result, VehiclesOnMapLinesDataModel::class.java)
        } catch (e: Exception) {
            Logger.error(TAG, "Couldn't parse vehicles from result")
        }

        return vehicles
    }

    /**
     * Same null-on-failure rule as parseVehicles; onMessage passes a null result on to
     * showVehicleDetails unchanged.
     */
    private fun parseVehicleLegendInfo(result: String): VehicleLegendInfo? {
        var vehicleLegendInfo: VehicleLegendInfo? = null

        try {
            vehicleLegendInfo = gson.fromJson(result, VehicleLegendInfo::class.java)
        } catch (e: Exception) {
            Logger.error(TAG, "Couldn't parse VehicleLegendInfo from result")
        }

        return vehicleLegendInfo
    }

    /**
     * The first failure only starts the retry timer; each later call, made by that timer, counts
     * an attempt and reconnects with resubscribe. Example: ticks raise reconnectAttempts to 1, 2
     * and 3, and the fourth tick takes the false branch, which sets noConnection, posts the
     * throttled no-connection notice and still reconnects on every later tick. onConnected resets
     * the count.
     */
    private fun handleConnectionFailure() {
        when (reconnectAttempts < 3) {
            true -> if (!retryScheduled) {
                startRetryTimer()
                retryScheduled = true
            } else {
                reconnectAttempts += 1
                connect(true)
            }
            false -> {
                noConnection = true
                postToMainThread(buildNoticeText())
                connect(true)
            }
        }
    }

    private fun touchLastRefresh() {
        lastRefreshTime = NtpTimeManager.getInstance().now().time
    }

    /**
     * Each tick runs handleConnectionFailure, marks the link slow, posts a notice and queues a
     * resubscription of all lines; it keeps ticking until onConnected, restartConnection or
     * disconnect cancels it.
     */
    private fun startRetryTimer() {
        retryTimer = Timer()
        val retryTimerTask = object : TimerTask() {
            override fun run() {
                handleConnectionFailure()
                slowConnection = true
                postToMainThread(buildNoticeText())

                scheduleSubscriptions(lines = ArrayList(), unsubscribe = false, allLines = true)
            }
        }

        retryTimer.schedule(retryTimerTask, 2000, 0x3a98)
    }

    private fun startSlowCheckTimer() {
        // Ends the previous timer's thread; a cancelled Timer takes no new tasks, hence a new one.
        slowCheckTimer.cancel()
        slowCheckTimer = Timer()
        val slowCheckTask = object : TimerTask() {
            override fun run() {
                // This local shadows the field and is recomputed from scratch on each pass, so a
                // line that recovers clears the slow state. Example: with slowThreshold 30000 and
                // a line last seen 32000 ms ago, the pass marks the connection slow.
                var slowConnection = false
                val now = NtpTimeManager.getInstance().now().time

                for ((lineId, lastSeen) in lastSeenByLine) {
                    if (now - lastSeen > slowThreshold) {
                        Logger.audit(TAG, "Slow connection for id $lineId ${now - lastSeen}ms")
                        slowConnection = true
                    }
                }

                this@VehicleSignalRClient.slowConnection = slowConnection

                // Runs every 5 s, but throttleNotice lets at most one notice through per refresh
                // interval.
                postToMainThread(buildNoticeText())
            }
        }

        slowCheckTimer.schedule(slowCheckTask, 0, 5000)
    }

    /**
     * Exceptions from client.connect are logged and dropped; a failed attempt is retried only
     * through the listener callbacks or the retry timer.
     */
    private fun connect(resubscribe: Boolean) {
        resubscribeOnConnect = resubscribe

        try {
            client.connect()
        } catch (exception: Exception) {
            Logger.error(TAG, exception.message ?: "Failed to connect to SignalR")
        }
    }

    /**
     * No connection wins over slow connection; when slow with lines tracked, the no-lines text is
     * appended. Returns null when no state applies or when throttled.
     */
    private fun buildNoticeText(): String? {
        val message = when {
            noConnection -> context.getString(R.string.no_connection)
            slowConnection && lineRoutes.isNotEmpty() -> context.getString(R.string.slow_connection) + "\n" + context.getString(R.string.no_lines)
            slowConnection -> context.getString(R.string.slow_connection)
            else -> null
        }

        return throttleNotice(message)
    }

    /**
     * Drops null and exact repeats of the last message; a new message also resets lastRefreshTime,
     * which delays the next throttled notice.
     */
    private fun filterNewMessage(message: String?): String? =
        when (lastMessage != message && message != null) {
            true -> {
                touchLastRefresh()
                lastMessage = message
                message
            }

            false -> null
        }

    // Lets a notice through only after the refresh interval has passed, then widens the interval
    private fun throttleNotice(notice: String?): String? {
        return when {
            // Example: lastRefreshTime at t=0 with a 10 s interval; a notice at t=12 s passes and
            // the interval becomes 25 s, so the next one passes only after t=37 s.
            NtpTimeManager.getInstance().now().time - lastRefreshTime > refreshIntervalMs && notice != null -> {
                touchLastRefresh()
                refreshIntervalMs = 25 * 1000
                notice
            }
            else -> null
        }
    }

    /**
     * While the hub is disconnected the call is logged and dropped, not queued; callers needing
     * delivery wait on connected first or are replayed in onConnected.
     */
    private fun invokeHubMethod(methodName: String, vararg args: Any?) {
        Logger.analytics(
            TAG,
            "Invoking $methodName with parameters ${args.joinToString { it.toString() }}"
        )
        if (client.isConnected) {
            client.invoke(methodName, *args)
        }
    }

    /**
     * Polls every 500 ms on its own timer until connected is true, then sends one Subscribe or
     * Unsubscribe per line and stops. If never connected, it gives up on the tick where retryCount
     * is 20, the 21st, about 10 s after start. With allLines it reads lineRoutes at send time, not
     * when scheduled.
     */
    private fun scheduleSubscriptions(lines: List<LineRouteModel>, unsubscribe: Boolean, allLines: Boolean) {
        val timer = Timer()
        var retryCount = 0

        val timerTask = object : TimerTask() {
            override fun run() {
                if (connected) {
                    val tempLines = if (allLines) lineRoutes else lines
                    tempLines.forEach {
                        // A failure for one line is logged and the loop goes on to the next.
                        try {
                            if (unsubscribe) {
                                invokeHubMethod("Unsubscribe", it.lineIdValue)
                            } else {
                                invokeHubMethod("SubscribeV3",
                                    it.lineIdValue,
                                    it.nameValue,
                                    AppContainer.createDeviceInfo().androidId,
                                    AppContainer.createDeviceInfo().appVersion,
                                    AppContainer.registrationHandler.getRegistration()?.id
                                )
                            }
                        } catch (exception: Exception) {
                            Logger.error(TAG, exception.message ?: "Failed to invoke vehicles")
                        }
                    }

                    timer.cancel()
                } else if (retryCount == 20) {
                    timer.cancel()
                }

                retryCount += 1
            }
        }

        timer.schedule(timerTask, 0, 500)
    }

    /**
     * Null or empty strings are dropped, so throttled or filtered notices never reach the
     * callback, which always runs on the main looper.
     */
    private fun postToMainThread(message: String?) {
        if (!message.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { onNetworkError(message) }
        }
    }

    /**
     * Matches by lineIdValue and removes only the first match per passed line, together with its
     * slow-check timestamp. When nothing is left, the slow check stops and the slow flag is
     * cleared. The unsubscribe is sent for the lines as passed, tracked or not.
     */
    fun removeLineRoutes(lineRoutes: List<LineRouteModel>) {
        lineRoutes.forEach { lineRouteModel ->
            val line =
                this.lineRoutes.firstOrNull { it.lineIdValue == lineRouteModel.lineIdValue }
            if (line != null) {
                this.lineRoutes.remove(line)
                lastSeenByLine.remove(line.lineIdValue)
            }
        }

        if (this.lineRoutes.isEmpty()) {
            slowCheckStarted = false
            slowConnection = false
            slowCheckTimer.cancel()
        }

        scheduleSubscriptions(lineRoutes, true, false)
    }

    /**
     * Connects with resubscribe off; the listener must be registered before connecting so
     * onConnected is received.
     */
    fun attachViewModel(vehicleMapViewModel: VehicleMapViewModel) {
        this.vehicleMapViewModel = vehicleMapViewModel
        this.client.addListener(this)
        this.connect(false)
    }

    fun subscribeToVehicleLegend(
        lineId: String?,
        backendLineId: String?,
        journeyNumber: String?,
        departureStopId: String?,
        arrivalStopId: String?,
        departureStopName: String?,
        arrivalStopName: String?,
        nextStop: Boolean
    ) {
        // The line name is looked up in the tracked routes by backendLineId and is null when that
        // line was not added.
        val vehicle = lineRoutes.firstOrNull { it.lineIdValue == backendLineId }
        val lineName = vehicle?.nameValue

        // Stored before invoking so onConnected can replay it on a reconnect with resubscribe,
        // even if this invoke is dropped while disconnected.
        this.subscription =
            SubscribedVehicle(
                lineId,
                backendLineId,
                journeyNumber,
                departureStopId,
                arrivalStopId,
                departureStopName,
                arrivalStopName,
                nextStop
            )

        if (nextStop) {
            invokeHubMethod("SubscribeToNextStopLegend",
                lineId,
                journeyNumber,
                lineName,
                AppContainer.createDeviceInfo().androidId,
                AppContainer.createDeviceInfo().appVersion,
                AppContainer.registrationHandler.getRegistration()?.id,
                AppContainer.isBaseFlagR()
            )
        } else {
            invokeHubMethod("SubscribeToVehicleLegendV2",
                lineId,
                journeyNumber,
                lineName,
                departureStopId,
                arrivalStopId,
                departureStopName,
                arrivalStopName,
                AppContainer.createDeviceInfo().androidId,
                AppContainer.createDeviceInfo().appVersion,
                AppContainer.registrationHandler.getRegistration()?.id,
                AppContainer.isBaseFlagR()
            )
        }
    }

    /**
     * Clearing the subscription stops it from being replayed on later reconnects.
     */
    fun unsubscribeFromVehicleLegend() {
        this.subscription = null
        invokeHubMethod("UnsubscribeToVehicleLegendV2")
    }

    override fun onError(exception: Exception) {
        Logger.error(TAG, exception.message ?: "General error in SignalR")
        // Only an unknown host starts failure handling here; other errors are just logged, and a
        // running retry timer is left to carry on.
        if (exception is UnknownHostException && !retryScheduled) {
            handleConnectionFailure()
        }
    }

    override fun onMessage(message: HubMessage) {
        val target = message.target

        when {
            target == "vehiclesOnLines" -> {
                Logger.analytics(TAG, "HubMessage: $message")

                // The payload is the first hub argument, carried as a JSON string.
                val payloadMessage = message.arguments[0].asString

                val vehiclesFromMessage = parseVehicles(payloadMessage)

                if (vehiclesFromMessage != null) {
                    // Stamps each reported line with the current time, which keeps the slow check
                    // from flagging it.
                    vehiclesFromMessage.lines.forEach {
                        lastSeenByLine[it.lineId] = NtpTimeManager.getInstance().now().time
                    }
                    vehicleMapViewModel.onNewVehicles(vehiclesFromMessage)

                    // True when no line has any vehicle
                    val noVehicles =
                        vehiclesFromMessage.lines.all { it.vehicles.isEmpty() }

                    // all() on an empty lines list is true, so a message with no lines also posts
                    // the no-lines notice; filterNewMessage keeps it from repeating.
                    if (noVehicles) {
                        val noLinesMessage = context.getString(R.string.no_lines)
                        postToMainThread(filterNewMessage(noLinesMessage))
                    }
                }
            }

            target == "vehicleLegendInfo" -> {
                Logger.fatal(TAG, "VehicleLegendInfo: $message")

                val payloadMessage = message.arguments[0].asString
                val legendInfo = parseVehicleLegendInfo(payloadMessage)

                // legendInfo is null when parsing failed, and the view model receives it as is.
                this.vehicleMapViewModel.showVehicleDetails(legendInfo)
            }

            else -> {
                Logger.audit(TAG, "Not supported message target: ${message.target}")
            }
        }
    }

    override fun onDisconnected() {
        Logger.verbose(TAG, "Disconnected")
        connected = false
        // Skipped after disconnect() and while the retry timer is already handling the failure.
        if (shouldReconnect && !retryScheduled) {
            handleConnectionFailure()
        }
    }

    override fun onConnected() {
        Logger.verbose(TAG, "Connected")
        connected = true
        noConnection = false

        // Only the legend subscription is replayed here; line subscriptions are resent by
        // scheduleSubscriptions from the retry timer or restartConnection.
        if (resubscribeOnConnect) {
            val subscription = this.subscription
            if (subscription != null) {
                subscribeToVehicleLegend(
                    subscription.lineId,
                    subscription.backendLineId,
                    subscription.journeyNumber,
                    subscription.departureStopId,
                    subscription.arrivalStopId,
                    subscription.departureStopName,
                    subscription.arrivalStopName,
                    subscription.isNextStop
                )
            }
        }

        // A successful connect ends the retry cycle: the timer stops and the attempt count starts
        // over.
        if (retryScheduled) {
            retryScheduled = false
            reconnectAttempts = 0
            retryTimer.cancel()
        }
    }


    fun addLineRoutes(lineRoutes: List<LineRouteModel>) {
        lineRoutes.forEach {
            // Routes whose id is "0" are not tracked.
            if (it.lineIdValue != "0") {
                this.lineRoutes.add(it)
            }
        }
        // Every tracked line, not only the new ones, gets a fresh timestamp, so none is reported
        // slow right after adding.
        this.lineRoutes.forEach {
            lastSeenByLine[it.lineIdValue] = NtpTimeManager.getInstance().now().time
        }
        // Clearing lastMessage lets the same no-lines notice show again, and the interval reset
        // returns throttling to 10 s.
        lastMessage = null
        touchLastRefresh()
        refreshIntervalMs = 10 * 1000

        // The slow-check timer starts once and is started here again only after removal empties
        // the list or disconnect clears the flag.
        if (!slowCheckStarted) {
            slowCheckStarted = true

            startSlowCheckTimer()
        }

        scheduleSubscriptions(lineRoutes, false, false)
    }

    /**
     * Resets retry and throttle state, reconnects with resubscribe, queues resubscription of every
     * tracked line and restarts the slow check.
     */
    fun restartConnection() {
        touchLastRefresh()
        refreshIntervalMs = 10 * 1000
        shouldReconnect = true
        noConnection = false
        retryTimer.cancel()
        retryScheduled = false
        reconnectAttempts = 0

        connect(true)

        scheduleSubscriptions(lines = ArrayList(), unsubscribe = false, allLines = true)

        // Replaces the slow-check timer; startSlowCheckTimer cancels the one held in slowCheckTimer.
        startSlowCheckTimer()
    }

    fun disconnect() {
        try {
            // Cleared before client.disconnect so the resulting onDisconnected callback does not
            // start a retry; any exception is logged and the remaining steps are skipped.
            shouldReconnect = false
            slowCheckStarted = false
            retryTimer.cancel()
            slowCheckTimer.cancel()
            vehicleMapViewModel.onDisconnected()

            client.disconnect()
            lastSeenByLine.clear()
        } catch (exception: Exception) {
            Logger.error(TAG, exception.message ?: "Failed to disconnect from SignalR")
        }
    }

    /**
     * Holds the last legend request so onConnected can send it again with the same arguments.
     */
    private data class SubscribedVehicle(
        val lineId: String?,
        val backendLineId: String?,
        val journeyNumber: String?,
        val departureStopId: String?,
        val arrivalStopId: String?,
        val departureStopName: String?,
        val arrivalStopName: String?,
        val isNextStop: Boolean
    )
}

/*
 * Decides for each push whether this client reports a ping back, and if so stores the operation
 * string through the app's data provider after a random delay. The constructor parses the
 * percentage and maximum wait from strings. sendPingBack then validates them, rolls the percentage
 * and launches delayAndReport on the IO dispatcher without waiting for it.
 */
package se.tormevik.washington.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.injection.AppContainer

class PingBackSender (
    _percentMakeCall: String,
    _randomWaitTimeMillis: String,
    _operation: String
) {
    /**
     * These fields stay null when parsing fails, and sendPingBack treats null as invalid input and
     * returns early.
     */
    private var percentMakeCall_Unsafe: Int? = null
    private var randomWaitTimeMillis_Unsafe: Long? = null
    private var operation_Unsafe: String? = null

    init {
        try {
            // A failure here skips the later assignments too, so a non-numeric percentage also
            // leaves the wait and operation null.
            percentMakeCall_Unsafe = _percentMakeCall.toInt()
            randomWaitTimeMillis_Unsafe = _randomWaitTimeMillis.toLong()
            operation_Unsafe = _operation
        } catch (e: Exception) {
            Logger.warn(TAG, "Fel vid hantering av ping back ${e.message}")
        }
    }

    fun sendPingBack() {
        // Check that percentMakeCall is a value between 1 and 100:
        if (percentMakeCall_Unsafe.intOrZero() < 1 || (percentMakeCall_Unsafe ?: Int.MAX_VALUE) > 100) {
            Logger.logStackTrace(TAG, "Incorrect value of percentMakeCall, $percentMakeCall_Unsafe is not a value between 1 and 100")
            return
        }

        // Randomly fetch a number between 0 and 99 to represent percentage (if client is in the percentage to call ping back):
        if ((0..99).random() >= (percentMakeCall_Unsafe ?: Int.MAX_VALUE)) {
            Logger.logStackTrace(TAG, "Randomness has chosen this client to not to act on ping back, ignoring...")
            return
        }

        // Ensure operation is set:
        if (operation_Unsafe == null) {
            Logger.logStackTrace(TAG, "Incorrect value of operation, it cannot be null")
            return
        }

        // Ensure randomWaitTimeMillis is set:
        if ((randomWaitTimeMillis_Unsafe ?: -1L) < 0L) {
            Logger.logStackTrace(TAG, "Incorrect value of randomWaitTimeMillis, ${randomWaitTimeMillis_Unsafe} is not a positive value")
            return
        }

        Logger.verbose(TAG, "Client has been randomly selected to send a ping back with ${randomWaitTimeMillis_Unsafe} ms delay, data: ${operation_Unsafe}")

        // The launched job isn't kept, so the caller can neither cancel nor await the report.
        GlobalScope.launch (Dispatchers.IO) {
            delayAndReport(randomWaitTimeMillis_Unsafe!!, operation_Unsafe!!)
        }
    }

    private suspend fun delayAndReport(randomWaitMillis: Long, operation: String) {
        // The delay is drawn uniformly from 0 to randomWaitMillis inclusive, which spreads the
        // reports from many clients over the window.
        val delayMillis: Long = (0..randomWaitMillis).random()
        Logger.verbose(TAG, "Waiting (randomly delayed time) $delayMillis ms...")
        delay(delayMillis)

        Logger.verbose(TAG, "Reporting ping back: $operation")
        AppContainer.dataProvider.storeValue(operation, this)
    }

    companion object {
        private val TAG = PingBackSender::class.java.simpleName
    }
}

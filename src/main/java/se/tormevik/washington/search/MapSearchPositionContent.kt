/*
 * Turns a map position into display text by starting FetchAddressIntentService with the location
 * and a result receiver, then handing the text to one of two callbacks. setPosition clears the
 * current-position choice, records whether the position is confirmed and starts the fetch. The
 * receiver clears the in-progress flag, stores the address and picks the callback by the confirmed
 * flag. The text is chosen by priority: the current-position label, then the fetching label, then
 * the stored address. The flags are shared between the synchronized fetch start and the receiver's
 * callback, which runs on the handler created with this object.
 */
package se.tormevik.washington.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.google.android.gms.maps.model.LatLng
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.location.FetchAddressIntentService

class MapSearchPositionContent(private val onNewPositionContent: (content: String) -> Unit,
                               private val onNewPreviousConfirmedPositionContent: (content: String) -> Unit,
                               private val context: Context)
{
    companion object
    {
        private val TAG = MapSearchPositionContent::class.java.simpleName
    }

    /**
     * Last result from the receiver; while null, resolveAddressText yields an empty string.
     */
    private var address = null as String?
    private var serviceIntent = null as Intent?
    private var fetchInProgress = false
    /**
     * Set by selectCurrentPosition and cleared by setPosition; while true, the current-position
     * label wins over any address.
     */
    private var currentPositionSelected = false
    /**
     * Decides which callback the next result goes to; it is read when the result arrives, not when
     * the fetch starts.
     */
    private var confirmedPosition = false

    private val chosenPositionLabel = context.getString(R.string.map_search_chosen_position)
    private val fetchingAddressLabel = context.getString(R.string.map_search_fetching_address)
    private val currentPositionLabel = context.getString(R.string.current_position)

    // Create receiver handler for address service
    private val addressReceiver = AddressResultReceiver(Handler())

    @Synchronized
    private fun stopAddressService()
    {
        // Stops only the last started intent; does nothing before the first fetch.
        serviceIntent?.let { context.applicationContext.stopService(it) }
    }

    @Synchronized
    private fun startAddressFetch(addressLocation:Location?)
    {
        // Both early returns leave the flags and the stored address untouched, so no callback
        // fires for this position.
        if (addressLocation == null)
            return // Nothing to do

        if (!Geocoder.isPresent())
            return // Nothing to do

        // Stop a running fetch before starting a new one
        if (fetchInProgress)
        {
            stopAddressService()
        }
        // Create Intent
        val intent = Intent(context.applicationContext, FetchAddressIntentService::class.java)
        // The receiver travels as a Parcelable extra so the service can send its result back to
        // this object.
        intent.putExtra(FetchAddressIntentService.RECEIVER_EXTRA, addressReceiver)
        intent.putExtra(FetchAddressIntentService.LOCATION_EXTRA, addressLocation)
        serviceIntent = intent

        try
        {
            // startService can throw IllegalStateException when the app may not start a service,
            // for example from the background; that case is only logged.
            context.applicationContext.startService(intent)
        }
        catch (e: IllegalStateException)
        {
            Logger.debugWithError(TAG, "Could not start service to get address from location", e)
        }

        // Stays true until the receiver clears it.
        fetchInProgress = true
    }

    /**
     * Example: selectCurrentPosition is called after setPosition but before the result arrives;
     * the result then reports the current-position label, not the address.
     */
    private fun resolveAddressText() : String = if (currentPositionSelected) currentPositionLabel else if (fetchInProgress) fetchingAddressLabel else (address ?: "")

    fun selectCurrentPosition()
    {
        // Calls no callback; it only changes what the next resolveAddressText returns.
        currentPositionSelected = true
    }

    fun setPosition(position:LatLng, isConfirmedPosition:Boolean = false)
    {
        currentPositionSelected = false
        confirmedPosition = isConfirmedPosition

        // Only latitude and longitude are copied, because the service reads a Location extra.
        val location = Location("")
        location.longitude = position.longitude
        location.latitude = position.latitude

        startAddressFetch(location)
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    @SuppressLint("ParcelCreator")
    private inner class AddressResultReceiver constructor(handler: Handler?): ResultReceiver(handler)
    {
        // Receives data sent from FetchAddressIntentService and passes the resulting text to the callbacks.
        override fun onReceiveResult(resultCode: Int, resultData: Bundle)
        {
            // Cleared before resolving, so the text reported below is never the fetching label.
            fetchInProgress = false

            val addressOutput = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY)
            // A nonzero result code gives the generic chosen-position label; code 0 uses the
            // service's text, which may be null and then resolves to an empty string.
            address = if (resultCode != 0)
                chosenPositionLabel
            else
                addressOutput

            if (confirmedPosition)
            {
                onNewPreviousConfirmedPositionContent(resolveAddressText())
            }
            else
            {
                onNewPositionContent(resolveAddressText())
            }
        }
    }
}

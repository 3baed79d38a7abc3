/*
 * Base activity for location: it keeps location updates in step with the lifecycle, the
 * fine-location permission and the high-accuracy mode, and turns outcomes into onLocationOn,
 * onLocationOff or onLocationUnavailable for registered listeners. Callers start with
 * requestLocation. Answers come back through the two ticketViewModel dialog results, through
 * onSuccess2 and onFailure for permission requests, and through the provider's settings observable
 * and onActivityResult. Two flags in app storage record that permission was asked and that the
 * user declined.
 */
package se.tormevik.washington.activity.base

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.location.LocationSettingsStatusCodes
import java.util.ArrayList
import se.tormevik.utilities.Logger
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.location.PlayServicesErrorView

//Activity to handle location. Permission asking, checking checkLocationSettings, starting/stopping LocationServices.
/** Flags kept in the app storage about asking for location. */
private const val REQUESTED_LOCATION_PERMISSION_KEY = "requestedLocationPermission"
private const val DECLINED_LOCATION_SETTINGS_KEY = "declinedLocationSettings"

abstract class LocationPermissionActivity : BaseActivity(), ResultListener, LocationFragment.LocationFragmentListener {

    companion object {
        const val REQUEST_CODE_29 = 29

        const val REQUEST_LOCATION_PERMISSION = 25
        const val REQUEST_LOCATION_PERMISSION_RATIONALE = 27
        /**
         * The settings resolution started below and the check in onActivityResult share this
         * request code.
         */
        private const val REQUEST_CHECK_SETTINGS = 21
        private val TAG = LocationPermissionActivity::class.java.simpleName
    }

    interface LocationStateListener {
        fun onLocationOff()
        fun onLocationUnavailable()
        fun onLocationOn()
    }

    /**
     * Null listeners are skipped, but a listener added twice receives each event twice.
     */
    private val listeners = ArrayList<LocationStateListener>()
    private var hasRequestedPermission: Boolean = false
    /**
     * Set in onPause so that onResume can send onLocationOn when permission and high-accuracy mode
     * became ready while the activity was paused.
     */
    private var wasLocationOffOnPause = false
    private var locationCallback: BackPressHandler? = null
    private var settingsDeclined: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both flags persist in app storage, so a decline or an earlier request carries over to
        // new instances of the activity.
        hasRequestedPermission = AppContainer.dataProvider.hasFlag(REQUESTED_LOCATION_PERMISSION_KEY)
        settingsDeclined = AppContainer.dataProvider.hasFlag(DECLINED_LOCATION_SETTINGS_KEY)


        AppContainer.locationProvider.locationSettingsObservable
            .observe(this) { locationSettingsResult ->
                val status = locationSettingsResult.status
                // Each settings-check result becomes one listener event, except a resolution that
                // actually starts; that one reports back through onActivityResult.
                when (status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> {
                        Logger.verbose(TAG, "All location settings are satisfied")
                        notifyLocationOn()
                    }
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        Logger.verbose(TAG, "All location settings are not satisfied")

                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        try {
                            // Without the fine-location permission no resolution dialog is shown,
                            // and listeners are told that location is off.
                            if (hasLocationPermission()) {
                                AppContainer.permissionManager.startResolution(this, status, isLocationServiceOn(), REQUEST_CHECK_SETTINGS)
                            } else {
                                notifyLocationOff()
                            }
                        } catch (e: IntentSender.SendIntentException) {
                            Logger.verbose(TAG, "PendingIntent unable to execute request.")
                            notifyLocationUnavailable()
                        }

                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Logger.verbose(
                            TAG,
                            "Location settings are inadequate, and cannot be fixed here"
                        )
                        // The provider is marked unavailable before listeners hear of it.
                        AppContainer.locationProvider.setLocationUnavailable()
                        notifyLocationUnavailable()
                    }
                    LocationSettingsStatusCodes.TIMEOUT -> { notifyLocationUnavailable() }
                    else -> {
                        notifyLocationUnavailable()
                    }
                }
            }


        // true calls openAppSettings; false stores a persistent decline and reports location off.
        ticketViewModel.settingsDialogResult().observe(this) { wentToSettings ->
            if (wentToSettings) {
                openAppSettings()
            } else {
                declineLocationSettings()
            }
        }

        // true asks for the permission again with REQUEST_LOCATION_PERMISSION; false stores a
        // persistent decline.
        ticketViewModel.permissionDialogResult().observe(this) { force ->

            if (force) {
                requestLocationPermission(false)
            } else {
                declineLocationSettings()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startLocationUpdates()
        // Only a change from not ready at pause to ready now is announced; a location that stayed
        // ready sends nothing here.
        if (wasLocationOffOnPause && isLocationReady())
            notifyLocationOn()

        if (ticketViewModel.isReturningFromSettings()) {
            ticketViewModel.setReturningFromSettings(false)
            onSettingsReturned()
        }

        wasLocationOffOnPause = false

    }


    override fun onDestroy() {
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onPause() {
        // Read before updates stop, so it reflects permission and mode at the moment of pausing.
        wasLocationOffOnPause = !isLocationReady()
        stopLocationUpdates()
        super.onPause()
    }

    override fun updateLocationInfoView(infoText: TextView, updateButton: Button, updateView: View): Boolean {
        return MapHelper.checkPlayServicesAvailable(PlayServicesErrorView(infoText, updateButton, updateView,this))
    }

    override fun addLocationHandler(handler: BackPressHandler?) {
        locationCallback = handler
    }

    override fun isLocationServiceOn(): Boolean {
        // true only after addLocationHandler stored a handler whose isEnabled is true; a null
        // handler means off.
        return locationCallback != null && locationCallback!!.isEnabled
    }

    override fun hasLocationPermission() = AppContainer.permissionManager.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, this)


    /**
     * Ready needs both the fine-location permission and the high-accuracy location mode.
     */
    override fun isLocationReady(): Boolean {
        return hasLocationPermission() && isLocationModeEnabled()
    }

    override val location: Location?
        get() = AppContainer.locationProvider.lastLocation

    fun getLocationObservable(): LiveData<Location> {
        return AppContainer.locationProvider.locationObservable
    }

    override fun addLocationListener(listener: LocationStateListener?) {
        listener?.let { listeners.add(it) }
    }

    override fun removeLocationListener(listener: LocationStateListener?) {
        // Removes one occurrence; a null or unknown listener leaves the list unchanged.
        listeners.remove(listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is not checked and the mode is read again, so a dismissed dialog still
        // reports on if the mode is already high accuracy.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (isLocationModeEnabled()) {
                notifyLocationOn()
            } else {
                notifyLocationUnavailable()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With permission, an unforced call reports on even when the mode is not high accuracy; only a
     * forced call with the mode off runs the settings check. Without permission, a stored decline
     * blocks unforced calls. For example, locationOn=false and force=true requests the permission
     * with REQUEST_LOCATION_PERMISSION_RATIONALE (27).
     */
    override fun requestLocation(locationOn: Boolean, force: Boolean) {
        if (hasLocationPermission()) {
            if (isLocationModeEnabled() || !force) {
                notifyLocationOn()
            } else {
                AppContainer.locationProvider.checkLocationSettings()
            }
        } else if (!settingsDeclined || force) {
            if (locationOn)
                refreshLocation(force)
            else
                requestLocationPermission(force)
        }
    }

    /**
     * Shows the permission dialog unless a decline is stored and the call is not forced; the
     * answer arrives through permissionDialogResult.
     */
    private fun refreshLocation(force: Boolean) {
        if (!settingsDeclined || force) {
            ticketViewModel.showPermissionDialog()
        }
    }


    /**
     * Re-checks the location state after returning from the settings.
     */
    override fun onSettingsReturned() {
        if (hasLocationPermission()) { //If permission was granted, this will go straight to checkLocationSettings.
            if (!isLocationModeEnabled())
                AppContainer.locationProvider.checkLocationSettings()
            // Sent even when the mode is off and the settings check was just started, so listeners
            // may also get a later event from that check.
            notifyLocationOn()
        } else {
            notifyLocationOff()
        }
    }

    /**
     * REQUEST_LOCATION_PERMISSION marks the provider unavailable and reports off, while the
     * rationale code leads to the settings dialog; other codes are ignored.
     */
    override fun onSuccess2(requestCode: Int, message: String?) {
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                AppContainer.locationProvider.setLocationUnavailable()
                notifyLocationOff()
            }
            REQUEST_LOCATION_PERMISSION_RATIONALE -> {
                ticketViewModel.showSettingsDialog()
            }
        }
    }

    override fun onFailure(requestCode: Int, message: String?) {
        // Both permission codes end the same way here: a mode that is not high accuracy starts the
        // settings check, and otherwise listeners get onLocationOn.
        if (requestCode == REQUEST_LOCATION_PERMISSION || requestCode == REQUEST_LOCATION_PERMISSION_RATIONALE) {
            if (!isLocationModeEnabled()) {
                AppContainer.locationProvider.checkLocationSettings()
            } else {
                notifyLocationOn()
            }
        }
    }

    private fun startLocationUpdates() {

        // Updates are requested only with permission and high-accuracy mode, so a resume without
        // them starts nothing.
        if (isLocationReady()) {
            AppContainer.locationProvider.startLocationUpdates()
        }

    }

    /**
     * Updates are stopped even if location is no longer ready, so updates started while permission
     * and mode were held do not go on after permission or mode was lost.
     */
    private fun stopLocationUpdates() {

        AppContainer.locationProvider.stopLocationUpdates()

    }

    private fun declineLocationSettings() {
        settingsDeclined = true
        // Persisted so that requestLocation keeps ignoring unforced calls without permission after
        // a restart.
        AppContainer.dataProvider.putFlag(DECLINED_LOCATION_SETTINGS_KEY, true)
        notifyLocationOff()
    }

    private fun shouldShowPermissionRationale(): Boolean {
        return hasRequestedPermission && !ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    }

    private fun notifyLocationOn() {
        listeners.forEach { listener -> listener.onLocationOn() }
    }

    private fun notifyLocationOff() {
        listeners.forEach { listener -> listener.onLocationOff() }
    }

    private fun notifyLocationUnavailable() {
        listeners.forEach { listener -> listener.onLocationUnavailable() }
    }

    /**
     * Only LOCATION_MODE_HIGH_ACCURACY counts; any other mode, or a missing setting, gives false.
     */
    private fun isLocationModeEnabled(): Boolean {
        try {
            val locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
            if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                return true
            }
        } catch (e: Settings.SettingNotFoundException) {
            Logger.debugWithError(TAG, "Could not find location settings", e)
        }
        return false
    }

    private fun requestLocationPermission(askWithRationale: Boolean) {

        // The asked flag is stored once, on the first request, and kept from then on.
        if (!hasRequestedPermission) {
            hasRequestedPermission = true
            AppContainer.dataProvider.putFlag(REQUESTED_LOCATION_PERMISSION_KEY, true)
        }

        // The chosen code decides which onSuccess2 branch handles the result, while onFailure
        // treats both codes alike.
        requestPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            if (askWithRationale) REQUEST_LOCATION_PERMISSION_RATIONALE else REQUEST_LOCATION_PERMISSION,
            this
        )


    }
}

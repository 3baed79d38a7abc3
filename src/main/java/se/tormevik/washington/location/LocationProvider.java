/*
 * Tracks the device position through the fused location API and hands fixes to an observable and
 * to getLastLocation. Construction reads the location mode, builds the high-accuracy request,
 * creates the API connector with this object as its callbacks, and registers a receiver for
 * provider changes. Updates start through connectAndRequestUpdates: when the client is not yet
 * connected it marks a pending connect, and onConnected then issues the request. Each fix passes a
 * staleness filter, is stored in lastLocation, and is posted to the location LiveData when that
 * has active observers. Settings checks report through onResult to a separate LiveData, and
 * disconnect releases the client and the receiver.
 */
package se.tormevik.washington.location;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import se.tormevik.utilities.Logger;

public class LocationProvider implements
        LocationListener,
        ResultCallback<LocationSettingsResult>,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "g";

    /**
     * One second, used for both the normal and the fastest update interval, so updates are not
     * delivered more often than about once per second.
     */
    private static final long INTERVAL_MS = 1000;
    /**
     * Time allowed for the settings check; the result callback is registered with this timeout in
     * checkLocationSettings.
     */
    private static final long SETTINGS_TIMEOUT_MS = 1500;
    /**
     * Two minutes, 120000 ms. A fix whose time is 130000 ms behind the wall clock is stale; one
     * exactly 120000 ms behind is not, since isStale compares with strict greater-than.
     */
    private static final long MAX_LOCATION_AGE_MS = TimeUnit.MINUTES.toMillis(2);

    /**
     * Null until getLocationObservable is first called; handleLocationStateChange treats a
     * non-null value with active observers as a reason to restart updates.
     */
    @Nullable private MutableLiveData<Location> locationLiveData = null;
    @Nullable private MutableLiveData<LocationSettingsResult> settingsLiveData = null;

    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    /**
     * Held weakly; once the context is gone the mode check reports false and the receiver is
     * neither registered nor unregistered.
     */
    private WeakReference<Context> contextRef;

    /**
     * Also serves as the lock for the check-and-update steps in isAcceptableLocation,
     * getLastLocation and onLocationChanged; setLocationUnavailable clears it without taking the
     * lock.
     */
    private final AtomicReference<Location> lastLocation = new AtomicReference<>();

    /**
     * Set from the success of the request-updates result and cleared when updates are removed or a
     * suspension is handled, so in practice it marks updates as active.
     */
    private boolean pendingSettingsCheck;
    /**
     * Last seen high-accuracy state, kept so a provider change can be compared against the
     * previous value.
     */
    private boolean locationEnabled;
    private GoogleApiConnector apiHelper;
    /**
     * Set just before a connect started by connectAndRequestUpdates; onConnected consumes it, so
     * only those connects request updates. The plain reconnect in onConnectionSuspended leaves it
     * false.
     */
    private AtomicBoolean connectPending = new AtomicBoolean();
    /**
     * Prevents a second registration, since registration is attempted in init and again on every
     * connectAndRequestUpdates.
     */
    private boolean receiverRegistered;

    private BroadcastReceiver providerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any provider-change broadcast re-reads the mode; whether anything happens depends on
            // the transition worked out in handleLocationStateChange.
            boolean locationEnabled = checkLocationEnabled(LocationProvider.this);
            updateLocationEnabled(LocationProvider.this, locationEnabled);
        }
    };

    static boolean checkLocationEnabled(LocationProvider locationTracker) {
        return locationTracker.isLocationModeEnabled();
    }

    static void updateLocationEnabled(LocationProvider locationTracker, boolean locationEnabled) {
        locationTracker.handleLocationStateChange(locationEnabled);
    }

    /**
     * Builds a fresh request and wraps it in settingsRequest, so the settings check asks about the
     * same interval and priority that updates use.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(INTERVAL_MS);
        locationRequest.setFastestInterval(INTERVAL_MS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    public LocationProvider(Context context) {
        contextRef = new WeakReference<>(context);
        init();
    }

    /**
     * The mode is read first so locationEnabled has a baseline before any broadcast arrives;
     * registerProviderReceiver reads it again at the moment it registers.
     */
    private void init() {
        locationEnabled = isLocationModeEnabled();
        createLocationRequest();

        apiHelper = new GoogleApiConnector(this, this);
        registerProviderReceiver();
    }

    /**
     * Rejects null, accepts any fix while nothing is stored even if it is old, and otherwise
     * accepts only fixes no older than two minutes; the new fix is never compared with the stored
     * one. Callers already hold the same lock, which Java monitors allow to re-enter.
     */
    private boolean isAcceptableLocation(Location newLocation) {
        if (newLocation == null)
            return false;

        synchronized (lastLocation) {
            Location currentLocation = lastLocation.get();

            if (currentLocation == null)
                return true;

            return !isStale(newLocation);
        }
    }

    /**
     * Only LOCATION_MODE_HIGH_ACCURACY counts as enabled; any other mode, a collected context or a
     * missing setting gives false.
     */
    private boolean isLocationModeEnabled() {
        try {
            if (contextRef.get() != null) {
                if (android.provider.Settings.Secure.getInt(contextRef.get().getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    return true;
                }
            }
        } catch (Settings.SettingNotFoundException ex) {
            Logger.debugWithError(TAG, "Exception in isLocationEnabled", ex);
        }

        return false;
    }

    /**
     * Uses the wall clock, so a fix stamped in the future gives a negative age and is never stale.
     */
    private boolean isStale(@NonNull Location location) {
        long locationTime = location.getTime();
        long currentTime = System.currentTimeMillis();
        return (currentTime - locationTime) > MAX_LOCATION_AGE_MS;
    }

    private void onRemoveUpdatesResult(Status status) {
        pendingSettingsCheck = false;
    }

    /**
     * The updates flag follows whether the request succeeded; after a failed request, a later mode
     * change restarts updates only if the observable is being watched.
     */
    private void onRequestUpdatesResult(Status status) {
        pendingSettingsCheck = status.isSuccess();
        onUpdatesStarted(pendingSettingsCheck);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // Does nothing when the client is not connected; connectAndRequestUpdates sets
        // connectPending so onConnected calls this again once connected.
        if (apiHelper.isConnected()) {
            try {
                LocationServices.FusedLocationApi
                        .requestLocationUpdates(
                                apiHelper.getClient(),
                                locationRequest,
                                this)
                        .setResultCallback(this::onRequestUpdatesResult);
            } catch (SecurityException e) {
                /* Thrown without location permission; updates are then not started. */
            }
        }
    }

    private void connectAndRequestUpdates() {
        // Registering first restores the receiver after a disconnect and re-reads the mode as the
        // new baseline.
        registerProviderReceiver();
        if (apiHelper.isConnected()) {
            requestLocationUpdates();
        } else {
            // The flag is set before connect so it is already in place whenever the connected
            // callback arrives.
            connectPending.set(true);
            apiHelper.connect();
        }
    }

    private void handleLocationStateChange(boolean newLocationEnabled){
        Logger.verbose(TAG, "Location is enabled? " + newLocationEnabled);
        // Off to on restarts updates that were active or that a shown screen observes. On to off
        // only logs; the listener stays registered.
        if (!locationEnabled && newLocationEnabled
                && (pendingSettingsCheck || locationLiveData != null && locationLiveData.hasActiveObservers())) {
            Logger.verbose(TAG, "Location enabled - restarting updates");
            connectAndRequestUpdates();
        } else if(locationEnabled && !newLocationEnabled) {
            Logger.verbose(TAG, "Location disabled - removing update listener");
        }

        // Stored only after the checks above, so they compare against the previous state.
        locationEnabled = newLocationEnabled;
    }

    private void registerProviderReceiver() {
        // Built on each call but only used when registration actually happens.
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (!receiverRegistered && contextRef.get() != null) {
            locationEnabled = isLocationModeEnabled();
            ContextCompat.registerReceiver(contextRef.get(), providerChangeReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }
    }

    /**
     * Rebuilds the request, then asks the settings API whether the current device settings satisfy
     * it; the answer reaches onResult within 1500 ms or the wait times out.
     */
    public void checkLocationSettings() {
        createLocationRequest();
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiHelper.getClient(), settingsRequest);

        result.setResultCallback(this, SETTINGS_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Disconnects the client first, then unregisters; the flag is reset even when the context is
     * gone, so a later start tries to register again.
     */
    public void disconnect() {
        apiHelper.disconnect();
        Context context = contextRef.get();
        if (receiverRegistered && context != null) {
            context.unregisterReceiver(providerChangeReceiver);
        }
        receiverRegistered = false;
    }

    private void onUpdatesStarted(boolean updatesStarted) {

    }

    @Nullable
    public Location getLastLocation() {
        // A stale stored fix is cleared rather than just skipped, so afterwards
        // isAcceptableLocation sees nothing stored and accepts the next non-null fix whatever its
        // age.
        synchronized (lastLocation) {
            Location currentLocation = lastLocation.get();

            /* Check for staleness based on time. */
            if (currentLocation != null) {
                if (isStale(currentLocation)) {
                    Logger.verbose(TAG, "getLastLocation, removing stored location since it is too old");
                    lastLocation.set(null);
                }
            }

            return lastLocation.get();
        }
    }

    @NonNull
    public LiveData<Location> getLocationObservable() {
        // Created on the first call, which also starts updates; later calls return the same
        // instance without restarting anything.
        if (locationLiveData == null) {
            locationLiveData = new MutableLiveData<>();
            connectAndRequestUpdates();
        }

        return locationLiveData;
    }

    @NonNull
    public LiveData<LocationSettingsResult> getLocationSettingsObservable() {
        // Creation alone starts nothing; a check still has to be run through
        // checkLocationSettings.
        if (settingsLiveData == null) {
            settingsLiveData = new MutableLiveData<>();
        }

        return settingsLiveData;
    }

    // --- GoogleApiClient.ConnectionCallbacks ---

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // getAndSet clears the flag atomically, so one pending connect triggers exactly one update
        // request.
        if (connectPending.getAndSet(false)) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.verbose(TAG, "Connection suspended");
        // When updates were active the flag is cleared and the full start path runs, which sets
        // connectPending so the reconnect requests updates again; otherwise it only reconnects.
        if (pendingSettingsCheck) {
            pendingSettingsCheck = false;
            connectAndRequestUpdates();
        } else {
            apiHelper.connect();
        }
    }

    // --- GoogleApiClient.OnConnectionFailedListener ---

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.verbose(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        onUpdatesStarted(false);
    }

    // --- LocationListener ---

    @Override
    public void onLocationChanged(Location newLocation) {
        boolean isAcceptableLocation = false;
        // The check and the store run under one lock, so a concurrent getLastLocation cannot
        // clear the fix between them.
        synchronized (lastLocation) {
            isAcceptableLocation = isAcceptableLocation(newLocation);
            if (isAcceptableLocation) {
                lastLocation.set(newLocation);
            }
        }

        if (!isAcceptableLocation)
            return;

        // postValue may be called from any thread; the fix is stored even when nobody observes, so
        // getLastLocation still sees it.
        if (locationLiveData != null && locationLiveData.hasActiveObservers())
            locationLiveData.postValue(newLocation);
    }

    // --- ResultCallback<LocationSettingsResult> ---

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        // Results are dropped until getLocationSettingsObservable has been called once.
        if (settingsLiveData != null) {
            settingsLiveData.postValue(result);
        }
    }

    /**
     * Takes the same path as the first getLocationObservable call.
     */
    public void startLocationUpdates() { connectAndRequestUpdates(); }

    /** Location cannot be had (no permission, or settings that cannot be fixed): the stored fix is dropped. */
    public void setLocationUnavailable() {
        lastLocation.set(null);
    }

    public void stopLocationUpdates() {
        removeLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    private void removeLocationUpdates() {
        // Only acts while connected; the result callback clears the updates flag, so a later mode
        // change restarts updates only if the observable is being watched.
        if (apiHelper.isConnected()) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(apiHelper.getClient(), this)
                    .setResultCallback(this::onRemoveUpdatesResult);
        }
    }
}

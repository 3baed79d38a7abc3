// Stand-in for the Play services LocationServices (Play services are not part of this build). Fixes come from
// Android's LocationManager (GPS and network providers); the settings check reads whether those providers are on.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationServices() {}

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> enabledProviders(LocationManager manager, int priority) {
        List<String> result = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (priority != LocationRequest.PRIORITY_HIGH_ACCURACY && provider.equals(LocationManager.GPS_PROVIDER)) continue;
            if (manager.isProviderEnabled(provider)) result.add(provider);
        }
        return result;
    }

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> listeners = new WeakHashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            for (String provider : PROVIDERS) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return best;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            if (!client.isConnected()) return new PendingResult<>(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            LocationManager manager = manager(client);
            android.location.LocationListener bridge;
            synchronized (listeners) {
                bridge = listeners.get(listener);
                if (bridge == null) {
                    bridge = listener::onLocationChanged;
                    listeners.put(listener, bridge);
                }
            }
            // Fixes are asked for at the fastest interval, not at the request's interval as the
            // fused provider in Play services uses, so listeners can get updates more often than
            // asked.
            for (String provider : enabledProviders(manager, request.getPriority())) {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, bridge, Looper.getMainLooper());
            }
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener bridge;
            synchronized (listeners) { bridge = listeners.remove(listener); }
            if (bridge != null) manager(client).removeUpdates(bridge);
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    public static final SettingsApi SettingsApi = (client, request) -> {
        LocationManager manager = manager(client);
        int priority = LocationRequest.PRIORITY_NO_POWER;
        for (LocationRequest r : request.getLocationRequests()) priority = Math.min(priority, r.getPriority());
        if (!enabledProviders(manager, priority).isEmpty()) {
            return new PendingResult<>(new LocationSettingsResult(Status.RESULT_SUCCESS));
        }
        // The user can switch location on in the system settings.
        Context context = client.getContext();
        // The resolution opens the system location settings screen, where Play services show a
        // dialog in the app; this stub never answers SETTINGS_CHANGE_UNAVAILABLE.
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new PendingResult<>(new LocationSettingsResult(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, resolution)));
    };
}

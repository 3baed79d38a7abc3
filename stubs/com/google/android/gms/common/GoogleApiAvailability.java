// Stand-in for the Play services GoogleApiAvailability (Play services are not part of this build). The services the
// app uses from it (maps and location) are served here by the stand-ins over Android's own LocationManager, so they
// are available whenever the device has a LocationManager; nothing here can be installed or updated.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    public int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /** No error can be resolved by the user: there is no services app to install or update. */
    public boolean isUserResolvableError(int errorCode) { return false; }

    public PendingIntent getErrorResolutionPendingIntent(Context context, ConnectionResult result) { return null; }
}

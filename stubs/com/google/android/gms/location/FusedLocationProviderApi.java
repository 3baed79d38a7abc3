// Stand-in for the Play services FusedLocationProviderApi (Play services are not part of this build).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}

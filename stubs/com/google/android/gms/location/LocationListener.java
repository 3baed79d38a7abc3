// Stand-in for the Play services location LocationListener (Play services are not part of this build).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

// Stand-in for the Google Maps CameraUpdate (Play services are not part of this build): computes the new camera
// position from the map's current one and its size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Target {
        CameraPosition from(GoogleMap map);
    }

    private final Target target;

    CameraUpdate(Target target) { this.target = target; }

    CameraPosition resolve(GoogleMap map) { return target.from(map); }
}

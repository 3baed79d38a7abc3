// Stand-in for the Google Maps RoundCap (Play services are not part of this build).
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {}
}

// Stand-in for the Google Maps ButtCap (Play services are not part of this build).
package com.google.android.gms.maps.model;

public final class ButtCap extends Cap {
    public ButtCap() {}
}

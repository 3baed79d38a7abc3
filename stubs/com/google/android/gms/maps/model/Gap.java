// Stand-in for the Google Maps stroke pattern item Gap (Play services are not part of this build).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) { this.length = length; }
}

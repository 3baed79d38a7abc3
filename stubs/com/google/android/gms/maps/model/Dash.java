// Stand-in for the Google Maps stroke pattern item Dash (Play services are not part of this build).
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) { this.length = length; }
}

// Stand-in for the Google Maps stroke pattern item Dot (Play services are not part of this build).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {}
}

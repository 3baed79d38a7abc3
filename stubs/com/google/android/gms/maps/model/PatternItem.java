// Stand-in for the Google Maps stroke PatternItem (Play services are not part of this build).
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {}
}

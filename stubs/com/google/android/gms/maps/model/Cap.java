// Stand-in for the Google Maps line Cap (Play services are not part of this build).
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {}
}

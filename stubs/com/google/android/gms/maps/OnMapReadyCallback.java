// Stand-in for the Google Maps OnMapReadyCallback (Play services are not part of this build).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

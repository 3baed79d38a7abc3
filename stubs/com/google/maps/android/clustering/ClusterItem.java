// Stand-in for the maps utility library's ClusterItem (not part of this build).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
    String getTitle();
    String getSnippet();
    Float getZIndex();
}

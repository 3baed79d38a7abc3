// Stand-in for the maps utility library's MarkerManager (not part of this build): groups of markers on one map.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerManager {
    private final GoogleMap map;

    public MarkerManager(GoogleMap map) { this.map = map; }

    public Collection newCollection() { return new Collection(); }

    public class Collection {
        private final List<Marker> markers = new ArrayList<>();

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public boolean remove(Marker marker) {
            // Removes the marker from the map even if this collection doesn't hold it; the
            // library's collection then does nothing.
            marker.remove();
            return markers.remove(marker);
        }

        public java.util.Collection<Marker> getMarkers() { return Collections.unmodifiableList(new ArrayList<>(markers)); }

        public void showAll() { for (Marker m : markers) m.setVisible(true); }

        public void hideAll() { for (Marker m : markers) m.setVisible(false); }

        public void clear() {
            for (Marker m : markers) m.remove();
            markers.clear();
        }
    }
}

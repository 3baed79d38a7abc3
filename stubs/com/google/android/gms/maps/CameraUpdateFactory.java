// Stand-in for the Google Maps CameraUpdateFactory (Play services are not part of this build): real Mercator math
// for fitting bounds into the map's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, map.clampZoom(zoom), c.tilt, c.bearing);
        });
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(c.target, map.clampZoom(zoom), c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Before the map has had its layout, the real map throws IllegalStateException for this
        // update; here a view of zero size counts as one tile square instead.
        return new CameraUpdate(map -> fit(map, bounds, map.viewWidth(), map.viewHeight(), padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(map, bounds, width, height, padding));
    }

    private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height, int padding) {
        double x1 = Projection.worldX(bounds.southwest.longitude);
        double x2 = Projection.worldX(bounds.northeast.longitude);
        if (x2 < x1) x2 += 1.0;
        double y1 = Projection.worldY(bounds.northeast.latitude);
        double y2 = Projection.worldY(bounds.southwest.latitude);
        double w = Math.max(1, width - 2 * padding) / map.tileSize();
        double h = Math.max(1, height - 2 * padding) / map.tileSize();
        double dx = Math.max(x2 - x1, 1e-12), dy = Math.max(y2 - y1, 1e-12);
        float zoom = (float) (Math.log(Math.min(w / dx, h / dy)) / Math.log(2));
        return new CameraPosition(bounds.getCenter(), map.clampZoom(zoom), 0f, 0f);
    }
}

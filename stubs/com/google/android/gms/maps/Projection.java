// Stand-in for the Google Maps Projection (Play services are not part of this build): Web Mercator screen math for
// the map's current camera, size and padding (no tilt or bearing).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;
    private final CameraPosition camera;

    Projection(GoogleMap map) {
        this.map = map;
        this.camera = map.getCameraPosition();
    }

    /** Longitude to the world's x in 0..1. */
    static double worldX(double longitude) { return longitude / 360.0 + 0.5; }

    /** Latitude to the world's y in 0..1 (0 at the top). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() { return map.tileSize() * Math.pow(2, camera.zoom); }

    private double centerX() { return map.paddingLeft() + (map.viewWidth() - map.paddingLeft() - map.paddingRight()) / 2.0; }

    private double centerY() { return map.paddingTop() + (map.viewHeight() - map.paddingTop() - map.paddingBottom()) / 2.0; }

    public Point toScreenLocation(LatLng location) {
        double s = scale();
        double x = (worldX(location.longitude) - worldX(camera.target.longitude)) * s + centerX();
        double y = (worldY(location.latitude) - worldY(camera.target.latitude)) * s + centerY();
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double wx = worldX(camera.target.longitude) + (point.x - centerX()) / s;
        double wy = worldY(camera.target.latitude) + (point.y - centerY()) / s;
        double lng = (wx - 0.5) * 360.0;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - wy) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.viewWidth(), h = map.viewHeight();
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}

/*
 * Declares the map defaults an implementation must supply: the starting center and zoom, a
 * bounding box, and drawable resources for the general marker and for stop markers.
 */
package se.tormevik.washington.location;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface DefaultLocation {
    @NonNull LatLng getDefaultCenter();
    @DrawableRes int getStopMarkerIcon(boolean withCompass);
    @DrawableRes int getMarkerIcon();
    @NonNull LatLngBounds getBounds();
    float getDefaultZoom();
}

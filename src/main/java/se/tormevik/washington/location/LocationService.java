/*
 * Supplies fixed map defaults: a center point, a bounding box, a zoom level of 7.44 and marker
 * drawables, building new LatLng objects on every call.
 */
package se.tormevik.washington.location;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import se.ostgotatrafiken.washington.R;

@StabilityInferred(parameters = 1)
public final class LocationService implements DefaultLocation {

    @NonNull
    @Override
    public LatLng getDefaultCenter() {
        return new LatLng(58.410877, 15.621591);
    }

    /**
     * The compass flag is ignored; the same stop icon comes back either way.
     */
    @Override
    public int getStopMarkerIcon(boolean withCompass) {
        return R.drawable.ic_map_stop;
    }

    @Override
    public int getMarkerIcon() {
        return R.drawable.ic_map_marker;
    }

    @NonNull
    @Override
    public LatLngBounds getBounds() {
        // Corners are given southwest then northeast, the order LatLngBounds expects, with the
        // southern latitude below the northern.
        LatLng southwest = new LatLng(57.649504, 14.558965);
        LatLng northeast = new LatLng(59.057337, 17.304224);
        return new LatLngBounds(southwest, northeast);
    }

    @Override
    public float getDefaultZoom() {
        return 7.44f;
    }
}

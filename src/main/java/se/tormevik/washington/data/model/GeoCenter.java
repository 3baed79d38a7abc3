/*
 * Holds an immutable latitude and longitude pair. copy and copy$default build new instances
 * instead of changing fields, and equals, hashCode and toString work on both coordinates.
 * getLatitude and getLat, like getLongitude and getLon, return the same field.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

@StabilityInferred(parameters = 1)
public final class GeoCenter implements Serializable {
    public static final int $stable = 0;

    private final double lat;
    private final double lon;

    public GeoCenter(final double lat, final double lon) {
        super();
        this.lat = lat;
        this.lon = lon;
    }

    /** Copies the center, keeping its own lat and/or lon where the mask bit is set. */
    public static GeoCenter copy$default(GeoCenter center, double lat, double lon, int mask, Object marker) {
        // With mask 2, lat 1.0 and any lon, the result is (1.0, original lon); mask 0 uses both
        // arguments as given.
        return center.copy((mask & 1) != 0 ? center.lat : lat, (mask & 2) != 0 ? center.lon : lon);
    }

    public final double getLatitude() {
        return this.lat;
    }

    public final double getLongitude() {
        return this.lon;
    }

    @NotNull
    public final GeoCenter copy(double lat, double lon) {
        return new GeoCenter(lat, lon);
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeoCenter)) {
            return false;
        }
        GeoCenter other = (GeoCenter) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(lat, other.lat) != 0) {
            return false;
        }
        return Double.compare(lon, other.lon) == 0;
    }

    @Override
    public int hashCode() {
        // Double.hashCode follows the same bit-level equality as Double.compare, so instances that
        // compare equal hash alike.
        return Double.hashCode(lat) * 31 + Double.hashCode(lon);
    }

    @Override
    @NotNull
    public String toString() {
        return "Center(lat=" + lat + ", lon=" + lon + ")";
    }
}

/*
 * Stores a single immutable latitude and longitude point: copy methods return new objects, and
 * equals, hashCode and toString use both coordinates. getLatitude and getLat, like getLongitude
 * and getLong, read the same field.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

@StabilityInferred(parameters = 1)
public final class Polygon implements Serializable {
    public static final int $stable = 0;

    private final double lat;
    private final double long_;

    public Polygon(final double lat, final double long_) {
        super();
        this.lat = lat;
        this.long_ = long_;
    }

    /** Copies the point, keeping its own lat and/or long where the mask bit is set. */
    public static Polygon copy$default(Polygon polygon, double lat, double long_, int mask, Object marker) {
        // For example, mask 1 with long_ 18.0 yields a point with the original lat and a longitude
        // of 18.0; mask 3 returns an equal copy.
        return polygon.copy((mask & 1) != 0 ? polygon.lat : lat, (mask & 2) != 0 ? polygon.long_ : long_);
    }

    public final double getLatitude() {
        return this.lat;
    }

    public final double getLongitude() {
        return this.long_;
    }

    @NotNull
    public final Polygon copy(double lat, double long_) {
        return new Polygon(lat, long_);
    }

    public final double getLat() {
        return lat;
    }

    public final double getLong() {
        return long_;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Polygon)) {
            return false;
        }
        Polygon other = (Polygon) o;
        // Comparison goes through Double.compare, so two points with NaN latitude are equal, while
        // 0.0 and -0.0 are not.
        if (Double.compare(lat, other.lat) != 0) {
            return false;
        }
        return Double.compare(long_, other.long_) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(lat) * 31 + Double.hashCode(long_);
    }

    @Override
    @NotNull
    public String toString() {
        // The label prints long= rather than lon=, unlike GeoCenter's Center text.
        return "Polygon(lat=" + lat + ", long=" + long_ + ")";
    }
}

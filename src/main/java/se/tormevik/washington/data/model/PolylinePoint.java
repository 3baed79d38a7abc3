/*
 * Immutable latitude and longitude pair with value equality and Java serialization, offering copy,
 * copy$default and component accessors in the style of a Kotlin data class.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

@StabilityInferred(parameters = 1)
public final class PolylinePoint implements Serializable {
    public static final int $stable = 0;
    private final double lat;
    /**
     * The longitude is held in long_, and both getLongitude and component2 return it.
     */
    private final double long_;

    /**
     * component1 and component2 give latitude and then longitude, which is the order destructuring
     * receives them in.
     */
    public final double component1() {
        return lat;
    }

    public final double component2() {
        return long_;
    }

    public final double getLatitude() {
        return lat;
    }

    public PolylinePoint(double lat, double long_) {
        this.lat = lat;
        this.long_ = long_;
    }

    public final PolylinePoint copy(double lat, double long_) {
        return new PolylinePoint(lat, long_);
    }

    // Bits of mask mark which arguments fall back to the current values
    public static PolylinePoint copy$default(PolylinePoint polylinePoint, double latitude, double longitude, int mask, Object handler) {
        // Example: on the point (1.0, 2.0), mask 1 with arguments 0.0 and 5.0 gives (1.0, 5.0),
        // mask 0 uses both arguments, and handler is never read.
        if ((mask & 1) != 0) {
            latitude = polylinePoint.lat;
        }
        if ((mask & 2) != 0) {
            longitude = polylinePoint.long_;
        }
        return polylinePoint.copy(latitude, longitude);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof PolylinePoint)) {
            return false;
        } else {
            PolylinePoint other = (PolylinePoint) obj;
            // Double.compare makes two NaN values equal and keeps 0.0 distinct from -0.0,
            // consistent with Double.hashCode below, so equal points share a hash.
            if (Double.compare(this.lat, other.lat) != 0) {
                return false;
            } else {
                return Double.compare(this.long_, other.long_) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the latitude hash plus the longitude hash, computed in int
        // arithmetic that may wrap around.
        double d = this.lat;
        int result = java.lang.Double.hashCode(d);
        result = result * 31;
        double d1 = this.long_;
        result = result + java.lang.Double.hashCode(d1);
        return result;
    }

    @Override
    public String toString() {
        // The text is labelled Polyline rather than PolylinePoint, and it shows the longitude
        // under the name long.
        return "Polyline(lat=" + this.lat + ", long=" + this.long_ + ')';
    }

    public final double getLongitude() {
        return this.long_;
    }
}

/*
 * An immutable, serializable pair of latitude and longitude with value equality and data-class
 * style component, copy and toString methods.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

@StabilityInferred(parameters = 1)
public final class Coordinate implements Serializable {
    public static final int $stable = 0;
    private final double lat;
    private final double lon;

    public Coordinate(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * component1 returns the latitude and component2 the longitude, so destructuring yields lat
     * then lon.
     */
    public final double component1() {
        return this.lat;
    }

    public final double component2() {
        return this.lon;
    }

    @org.jetbrains.annotations.NotNull
    public final Coordinate copy(double lat, double lon) {
        return new Coordinate(lat, lon);
    }

    // Bit 0 of mask keeps the current lat, bit 1 keeps the current lon.
    public static Coordinate copy$default(Coordinate coordinate, double lat, double lon, int mask, Object unused) {
        // Example: copy$default(c, 0, 5, 1, null) keeps c's lat and takes 5 as lon; with mask 3
        // both current values are kept. The last argument is never read.
        return coordinate.copy((mask & 1) != 0 ? coordinate.lat : lat, (mask & 2) != 0 ? coordinate.lon : lon);
    }

    public final double getLat() {
        return this.lat;
    }

    /**
     * The longitude getter is named getLong, which matches the long label that toString prints.
     */
    public final double getLong() {
        return this.lon;
    }

    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Coordinate)) {
            return false;
        }
        Coordinate obj = (Coordinate) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Unlike ==,
        // this agrees with Double.hashCode in hashCode.
        return Double.compare(lat, obj.lat) == 0 && Double.compare(lon, obj.lon) == 0;
    }

    public int hashCode() {
        return (Double.hashCode(lat) * 31) + Double.hashCode(lon);
    }

    @org.jetbrains.annotations.NotNull
    public String toString() {
        return "Coordinate(lat=" + lat + ", long=" + lon + ")";
    }
}

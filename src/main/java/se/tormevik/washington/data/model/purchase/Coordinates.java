/*
 * Serializable latitude and longitude pair with value equality.
 */
package se.tormevik.washington.data.model.purchase;

import java.io.Serializable;
import java.util.Objects;

public class Coordinates implements Serializable {

    public double lat;
    public double lon;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Coordinates that = (Coordinates) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the hash of the boxed values.
        return Double.compare(lat, that.lat) == 0 &&
                Double.compare(lon, that.lon) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lon);
    }
}

/*
 * Serializable place with public name, type, coordinates, ids and city or area fields;
 * migrateLegacyFields copies the older city and numeric id values into area and id2 and clears the
 * old fields.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

import kotlin.jvm.JvmField;

@StabilityInferred(parameters = 0)
public final class Place implements Serializable {
    public static final int $stable = 8;
    @Nullable @JvmField public String name;
    @Nullable @JvmField public LocationType type;
    @JvmField public double lat;
    @JvmField public double lon;
    @Nullable @JvmField public Integer id;
    @Nullable @JvmField public String id2;
    @Nullable @JvmField public String city;
    @Nullable @JvmField public String area;

    @kotlin.Deprecated(message = "Use area")
    public static void getCity$annotations() {}

    @kotlin.Deprecated(message = "Use id2")
    public static void getId$annotations() {}

    /** Moves legacy `city` into `area` and legacy `id` (Int) into `id2`. null legacy => no-op. */
    public final void migrateLegacyFields() {
        // A non-null city overwrites area even when area already holds a value.
        if (city != null) {
            area = city;
            city = null;
        }
        if (id != null) {
            // An id of 42 becomes id2 "42"; clearing id afterward makes a second call change
            // nothing.
            id2 = String.valueOf(id);
            id = null;
        }
    }
}

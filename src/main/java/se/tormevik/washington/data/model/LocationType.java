/*
 * Four serializable location kinds; getEntries returns a list built once from values(), in
 * declaration order: POI, ADDRESS, STOP_AREA, LOCATION.
 */
package se.tormevik.washington.data.model;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocationType implements Serializable {
    POI, ADDRESS, STOP_AREA, LOCATION;

    @NotNull
    public static EnumEntries<LocationType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<LocationType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Defines three departure time modes and exposes them through a Kotlin EnumEntries list built once
 * from values().
 */
package se.tormevik.washington.search;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DepartureTimeMode {
    DEFAULT,
    PREVIOUS,
    LATER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DepartureTimeMode> getEntries() {
        return $ENTRIES;
    }
}

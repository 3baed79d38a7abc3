package se.tormevik.washington.search;

import Annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Kotlin-style enum; getEntries returns a single list built once when the class loads.
 */
public enum DepartureTimeMode {
    DEFAULT,
    PREVIOUS,
    LATER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull2
    public static EnumEntries<DepartureTimeMode> getEntries() {
        return $ENTRIES;
    }
}

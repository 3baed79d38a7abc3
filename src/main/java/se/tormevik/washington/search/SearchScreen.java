/*
 * Lists three screen values; every getEntries call returns the same EnumEntries list, created from
 * values() when the class loads.
 */
package se.tormevik.washington.search;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchScreen {
    JOURNEY_SEARCH,
    ZONE_PICKER,
    UNDEFINED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchScreen> getEntries() {
        return $ENTRIES;
    }
}

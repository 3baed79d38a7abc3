/*
 * Four positions an item can take relative to a list, with getEntries exposing them in declaration
 * order.
 */
package se.tormevik.washington.compose;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListPosition {
    StandAlone,
    FirstInList,
    LastInList,
    InList;

    @NotNull
    public static EnumEntries<ListPosition> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<ListPosition> ENTRIES = EnumEntriesKt.enumEntries(values());
}

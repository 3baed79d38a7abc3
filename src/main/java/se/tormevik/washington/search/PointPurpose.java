/*
 * Declares four package-private point purposes; getEntries returns one EnumEntries list built from
 * values() when the class loads.
 */
package se.tormevik.washington.search;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum PointPurpose {
    POINT_SELECTION_PURPOSE,
    FROM_POINT,
    TO_POINT,
    MAP_SEARCH_POINT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PointPurpose> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Three section kinds. getEntries returns one list, built from values() when the enum class loads.
 */
package se.tormevik.washington.ticket.adapter;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SectionType {
    PURCHASE, DATE, EMPTY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<SectionType> getEntries() {
        return $ENTRIES;
    }
}

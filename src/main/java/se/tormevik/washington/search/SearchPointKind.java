/*
 * Three constants, FROM, TO and DEFAULT; getEntries returns them in declaration order as a
 * read-only Kotlin list.
 */
package se.tormevik.washington.search;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchPointKind {
    FROM,
    TO,
    DEFAULT;

    @NotNull
    public static EnumEntries<SearchPointKind> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

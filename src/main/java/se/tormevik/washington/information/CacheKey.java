/*
 * Names eight cache keys that carry no data of their own; getEntries hands out one read-only list
 * of them, built once from values() in declaration order.
 */
package se.tormevik.washington.information;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CacheKey {
    INFO_OBJECTS,
    STOP_AREAS,
    TEXTS,
    TICKET_OFFERS,
    SETTINGS,
    DEVIATIONS,
    PERSONAL_DEVIATIONS_CACHE_TAG,
    FEATURES;

    private static final EnumEntries<CacheKey> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CacheKey> getEntries() {
        return $ENTRIES;
    }
}

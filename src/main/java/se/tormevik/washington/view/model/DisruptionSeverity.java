/*
 * Lists disruption severity levels, including UNKNOWN, and exposes them through getEntries as a
 * Kotlin EnumEntries list built once from values() in declaration order.
 */
package se.tormevik.washington.view.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisruptionSeverity {
    LOW,
    MEDIUM,
    CANCELLATION,
    UNKNOWN;

    private static final EnumEntries<DisruptionSeverity> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisruptionSeverity> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Declares a package-private enum with one constant and exposes its constants as a Kotlin
 * EnumEntries list, built once from values().
 */
package se.tormevik.washington.ticket;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum TicketZone {

    TICKET_ZONE;

    private static final EnumEntries<TicketZone> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TicketZone> getEntries() {
        return ENTRIES;
    }
}

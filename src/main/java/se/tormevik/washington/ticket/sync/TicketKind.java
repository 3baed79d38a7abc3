/*
 * Two ticket kinds, Ticket and Bundle, with an entries list built once from values() and returned
 * by getEntries.
 */
package se.tormevik.washington.ticket.sync;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TicketKind {
    Ticket,
    Bundle;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TicketKind> getEntries() {
        return $ENTRIES;
    }
}

package se.tormevik.washington.ticket.adapter;

import androidx.annotation.NonNull;

/**
 * Custom ticket data model for adapter in ticket list
 */
public interface TicketListItem {
    /**
     * True when both entries stand for the same row, so the list can match old and new entries
     * before comparing their content.
     */
    boolean isSameItem(@NonNull TicketListItem data);
    @NonNull SectionType getSectionType();
    /**
     * Checked only for entries already matched by isSameItem; false makes the row redraw.
     */
    boolean isSameContent(@NonNull TicketListItem data);
}

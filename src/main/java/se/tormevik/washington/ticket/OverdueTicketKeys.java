/*
 * Builds a per-ticket key by prefixing the id with "ticket_overdue_"; "42" gives
 * "ticket_overdue_42".
 */
package se.tormevik.washington.ticket;

public final class OverdueTicketKeys {
    public static final String overdueKey(String ticketId) {
        return buildOverdueKey(ticketId);
    }

    private static final String buildOverdueKey(String ticketId) {
        return "ticket_overdue_" + ticketId;
    }
}

package se.tormevik.washington.ticket.data;

public enum TicketStatus {

    /** Ticket is active */
    ACTIVE,

    /** Ticket has not been used */
    UNUSED,

    /** Ticket is used up */
    USED,

    /** Ticket expired */
    EXPIRED,

    /** Ticket blocked */
    BLOCKED;
}

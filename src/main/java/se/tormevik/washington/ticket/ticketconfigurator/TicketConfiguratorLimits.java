package se.tormevik.washington.ticket.ticketconfigurator;

public final class TicketConfiguratorLimits {
    /**
     * Private and unread within this class.
     */
    private static final int MAX_ITEMS = 10;
}

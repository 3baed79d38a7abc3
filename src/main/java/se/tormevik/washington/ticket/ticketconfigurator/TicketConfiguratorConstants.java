/*
 * Declares an empty final class with a public no-argument constructor.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public final class TicketConfiguratorConstants {
    public TicketConfiguratorConstants() {}
}

/*
 * Declares an empty final class that has no members.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public final class TicketConfiguratorHelper {
}

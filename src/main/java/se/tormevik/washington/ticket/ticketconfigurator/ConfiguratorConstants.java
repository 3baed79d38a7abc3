/*
 * Holds one private constant, DEFAULT_VERSION, visible only inside this class.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public final class ConfiguratorConstants {
    private static final int DEFAULT_VERSION = 1;
}

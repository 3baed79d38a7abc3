/*
 * Lists the ways a ticket configuration can be incomplete or lack an offer.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public enum ConfigurationError {
    MISSING_ZONE,
    MISSING_TRAVELLER,
    MISSING_TICKET_TYPE,
    NO_TICKET_OFFER,
    MISSING_CAMPAIGN_DATA,
    MISSING_DIRECTION;
}

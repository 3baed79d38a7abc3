/*
 * Final class with no members, so it declares nothing to call.
 */
package se.tormevik.washington.ticket.data;

public final class TicketStubs {
}

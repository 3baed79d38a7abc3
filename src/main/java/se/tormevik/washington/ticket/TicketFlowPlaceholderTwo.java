/*
 * Declares a second empty final class with no fields or methods.
 */
package se.tormevik.washington.ticket;

public final class TicketFlowPlaceholderTwo {
}

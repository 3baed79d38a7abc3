/*
 * Declares an empty final class with no fields or methods, used only by name.
 */
package se.tormevik.washington.ticket;

public final class TicketScopeMarker {}

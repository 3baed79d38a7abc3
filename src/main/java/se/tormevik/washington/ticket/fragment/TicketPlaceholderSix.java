/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package se.tormevik.washington.ticket.fragment;

public final class TicketPlaceholderSix {

}

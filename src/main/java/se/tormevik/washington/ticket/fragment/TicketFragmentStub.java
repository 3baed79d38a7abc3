/*
 * Declares a final class whose body is empty, so it carries no state.
 */
package se.tormevik.washington.ticket.fragment;

public final class TicketFragmentStub {
}

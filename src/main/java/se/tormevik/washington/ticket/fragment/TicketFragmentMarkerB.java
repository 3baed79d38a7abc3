/*
 * Empty final class that declares no members of its own.
 */
package se.tormevik.washington.ticket.fragment;

public final class TicketFragmentMarkerB {
}

/*
 * Final class with no members, so it declares nothing to use.
 */
package se.tormevik.washington.ticket.fragment;

public final class TicketFragmentConstants {
}

/*
 * Empty final class with no members, state or behavior.
 */
package se.tormevik.washington.booking;

public final class BookingMarker {
}

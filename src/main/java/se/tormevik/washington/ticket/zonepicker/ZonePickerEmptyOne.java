/*
 * Declares a final class with no declared fields or methods.
 */
package se.tormevik.washington.ticket.zonepicker;

public final class ZonePickerEmptyOne {
}

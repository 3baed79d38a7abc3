/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package se.tormevik.washington;

public final class EmptyMarkerD {
}

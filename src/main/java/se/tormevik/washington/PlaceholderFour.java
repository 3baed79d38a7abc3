/*
 * Empty final class with no fields, methods or declared constructors.
 */
package se.tormevik.washington;

public final class PlaceholderFour {
}

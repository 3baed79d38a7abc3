/*
 * Declares an empty final class with no declared fields or methods.
 */
package se.tormevik.washington.vehicleonmap;

public final class Reserved {
}

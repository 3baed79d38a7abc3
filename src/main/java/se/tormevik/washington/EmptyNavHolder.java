/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package se.tormevik.washington;

public final class EmptyNavHolder {
}

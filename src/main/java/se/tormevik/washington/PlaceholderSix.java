/*
 * Declares an empty final class that has no members and no logic.
 */
package se.tormevik.washington;

public final class PlaceholderSix {}

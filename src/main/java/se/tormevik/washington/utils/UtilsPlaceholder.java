/*
 * Declares an empty final class with no fields or methods.
 */
package se.tormevik.washington.utils;

public final class UtilsPlaceholder {
}

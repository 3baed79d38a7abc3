/*
 * Declares an empty final class with no members to call.
 */
package se.tormevik.utilities.logging;

public final class LoggingUtils {
}

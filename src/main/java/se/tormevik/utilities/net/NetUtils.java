/*
 * Declares an empty final class with no members to call.
 */
package se.tormevik.utilities.net;

public final class NetUtils {
}

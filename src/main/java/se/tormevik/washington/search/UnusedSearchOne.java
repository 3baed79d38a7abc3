/*
 * Declares an empty final class with no fields or methods.
 */
package se.tormevik.washington.search;

public final class UnusedSearchOne {
}

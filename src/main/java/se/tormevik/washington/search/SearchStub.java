/*
 * A final class with no members beyond its implicit constructor.
 */
package se.tormevik.washington.search;

public final class SearchStub {
}

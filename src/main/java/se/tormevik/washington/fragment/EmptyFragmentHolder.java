/*
 * Declares an empty final class with no members or behavior.
 */
package se.tormevik.washington.fragment;

public final class EmptyFragmentHolder {
}

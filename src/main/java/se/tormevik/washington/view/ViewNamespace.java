/*
 * Declares an empty final class with no members or behavior.
 */
package se.tormevik.washington.view;

public final class ViewNamespace
{
}

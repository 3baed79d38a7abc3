/*
 * An empty final class: no fields, constructors or methods are declared.
 */
package se.tormevik.washington;

public final class ReservedPlaceholder {
}

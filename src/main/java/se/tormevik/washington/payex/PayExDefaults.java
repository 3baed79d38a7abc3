/*
 * Declares an empty final class with no fields, constants or methods.
 */
package se.tormevik.washington.payex;

public final class PayExDefaults {
}

/*
 * Empty final class with no fields, methods or declared constructor.
 */
package se.tormevik.washington.numberregistration;

public final class EmptyRegistrationMarkerA {
}

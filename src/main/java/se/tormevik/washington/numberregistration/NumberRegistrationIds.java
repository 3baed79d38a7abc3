/*
 * An empty final class: it declares no fields and no methods.
 */
package se.tormevik.washington.numberregistration;

public final class NumberRegistrationIds {
}

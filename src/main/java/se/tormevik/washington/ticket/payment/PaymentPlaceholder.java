/*
 * Declares an empty final class with no fields or methods of its own.
 */
package se.tormevik.washington.ticket.payment;

public final class PaymentPlaceholder {
}

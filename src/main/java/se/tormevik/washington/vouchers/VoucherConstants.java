/*
 * Final class with no declared members, fields or methods.
 */
package se.tormevik.washington.vouchers;

public final class VoucherConstants {
}

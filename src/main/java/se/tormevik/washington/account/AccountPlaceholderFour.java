/*
 * An empty final class that declares no fields, methods or constructors.
 */
package se.tormevik.washington.account;

public final class AccountPlaceholderFour {
}

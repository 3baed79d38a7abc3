/*
 * Declares an empty final class with no fields or methods.
 */
package se.tormevik.washington.account;

public final class AccountPlaceholderU2 {}

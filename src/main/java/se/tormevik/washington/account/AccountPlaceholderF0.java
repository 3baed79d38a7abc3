package se.tormevik.washington.account;

// Empty placeholder class.
public final class AccountPlaceholderF0 {
}

/*
 * Declares file-private string keys for account events, so the names cannot clash with other
 * files.
 */
package se.tormevik.washington.account

private const val CONNECT_VOUCHERS_KEY = "ACCOUNT_CONFIRM_CONNECT_VOUCHERS"
private const val LOGGED_OUT_KEY = "ACCOUNT_LOGGED_OUT"
private const val CONFIRM_LOGOUT_KEY = "CONFIRM_LOGOUT"

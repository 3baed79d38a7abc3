/*
 * Declares a file-private logout confirmation key, visible only inside this file.
 */
package se.tormevik.washington.account

private const val CONFIRM_LOGOUT_KEY = "CONFIRM_LOGOUT"

/*
 * Private key strings for confirming subscription removal and passing a subscription id.
 */
package se.tormevik.washington.settings

private const val CONFIRM_REMOVAL_KEY = "KEY_CONFIRM_SUBSCRIPTION_REMOVAL"
private const val SUBSCRIPTION_ID_KEY = "SUBSCRIPTION_ID"

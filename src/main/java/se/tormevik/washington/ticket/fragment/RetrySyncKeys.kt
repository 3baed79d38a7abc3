/*
 * Holds one private string key, visible only within this file.
 */
package se.tormevik.washington.ticket.fragment

private const val RETRY_SYNC_KEY = "RETRY_USER_SYNC"

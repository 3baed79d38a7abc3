/*
 * Declares a tag string that is private to this file.
 */
package se.tormevik.washington.ticket

private const val INVALID_ADDON_TAG = "TICKET_NOT_VALID_FOR_ADDON"

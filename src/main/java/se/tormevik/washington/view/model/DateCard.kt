/*
 * Wraps a date string as a MessageViewedState entry.
 */
package se.tormevik.washington.view.model

data class DateCard(val dateString: String) : MessageViewedState

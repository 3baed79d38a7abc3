/*
 * Serializable pair of dates that bound a ticket's validity window.
 */
package se.tormevik.washington.ticket.view

import java.io.Serializable
import java.util.Date

data class ValidTime(
        val start : Date,
        val end : Date
) : Serializable

package se.tormevik.washington.view

import java.io.Serializable
import java.util.Date
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.DurationViewModel

/**
 * Holds the displayed parts of a ticket.
 */
open class TicketItem(private val names: Map<String, String>, val ticketType: AddonType,
                      val details: DurationViewModel?, val startDate: Date?, val endDate: Date?) : Serializable {
    /** The name in the current language. */
    val name: String
        get() = names[LanguageHelper.getLanguageKey()] ?: ""
}

/*
 * Turns a ticket's state and caller-filled fields into one accessibility label made of
 * period-separated sentences. Callers set the public fields and then call getLabel. reset clears
 * everything except state, so one instance can be reused for another ticket. The label opens with
 * a status sentence, then the shared ticket details, then text specific to ACTIVE, UNUSED or USED;
 * any other state gets only the shared part.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.ticket.TicketDateFormatter as DateFormatter
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.utils.AccessibilityHelper.spaceOutCharacters
import java.util.Date

/**
 * Content description builder.
 */
@StabilityInferred(parameters = 0)
class TicketAccessibility(ticketState : TicketStatus) : AccessibilityLabelProvider {

    /**
     * Chooses both the status sentence and which trailing fields are read; reset leaves it
     * unchanged.
     */
    var state: TicketStatus = ticketState
    var unconnected : Boolean = false
    var lent : Boolean = false
    var typeName : String? = null
    var details : String? = null
    var note : String? = null
    var valueProvider : ZoneUtils.TransportMode? = null
    var directionProvider : ZoneUtils.DirectionType? = null
    var extras : MutableList<String> = mutableListOf()
    var validUntil : Date? = null
    var lentTo : String? = null
    var lentReturnTime : String? = null
    var reference : String? = null
    var unusedInfo : String? = null
    var usedInfo : String? = null
    var ticketId : String? = null
    var returned : Boolean = false

    override fun getLabel(context: Context): String {
        val builder = StringBuilder()

        // Added with a plain space rather than through appendSentence, so no period follows it.
        if(unconnected) {
            builder.append(context.getString(R.string.content_description_ticket_unconnected))
            builder.append(" ")
        }

        when(state) {
            TicketStatus.ACTIVE -> {
                if(lent) {
                    builder.appendSentence(context.getString(R.string.content_description_ticket_lent))
                } else {
                    builder.appendSentence(context.getString(R.string.content_description_ticket_active))
                }
            }
            TicketStatus.UNUSED -> {
                builder.appendSentence(context.getString(R.string.content_description_ticket_unused))
            }
            TicketStatus.USED -> {
                // A used ticket reads as returned or expired, depending on the returned flag.
                val description = (if(returned) {
                    context.getString(R.string.content_description_ticket_returned)
                } else {
                    context.getString(R.string.content_description_ticket_expired)
                })
                builder.appendSentence(description)
            }
            else -> {

            }
        }

        // appendSentence skips null or empty values, so unset fields leave no gap or stray period.
        builder.appendSentence(typeName)
        builder.appendSentence(details)
        valueProvider?.let {
            builder.appendSentence(it.getStringValue(context))
        }
        directionProvider?.let {
            builder.appendSentence(it.getDirectionName(context))
        }

        extras.forEach { extra ->
            builder.appendSentence(extra)
        }

        builder.appendSentence(note)

        when(state) {
            TicketStatus.ACTIVE -> {
                if(lent) {
                    // Only a lent active ticket reads the lending recipient and the return time;
                    // validUntil is ignored in that case.
                    builder.appendSentence(context.getString(R.string.wallet_lent_to, lentTo))
                    builder.appendSentence(context.getString(R.string.wallet_lent_return_time, lentReturnTime))
                } else {
                    // Validity is told as a duration from now, so the same ticket gives different
                    // text as time passes; with validUntil null, nothing is added.
                    val startDate =  System.currentTimeMillis()
                    // Inside apply, this is validUntil in epoch milliseconds.
                    validUntil?.time?.apply {
                        builder.appendSentence(context.getString(R.string.content_description_active_ticket_valid,
                                DateFormatter.formatDuration(context, startDate, this, false)))
                    }
                }
            }
            TicketStatus.UNUSED -> {
                ticketId?.apply {
                    // The id is passed through spaceOutCharacters before it is placed in the
                    // resource.
                    builder.appendSentence(context.getString(R.string.content_description_ticket_id, this.spaceOutCharacters()))
                }
                builder.appendSentence(reference)
                builder.appendSentence(unusedInfo)
            }
            TicketStatus.USED -> {
                builder.appendSentence(usedInfo)
            }
            else -> {}
        }

        return builder.toString()
    }

    fun addExtra(position: Int, name: String) {
        // Example: position 2 and name "Zone A" store "2 Zone A"; extras are read in the order
        // they were added.
        extras.add("$position $name")
    }

    /**
     * Call this before refilling the instance for a different ticket, or old values such as extras
     * carry over.
     */
    fun reset() {
        unconnected = false
        lent = false
        typeName = null
        details = null
        note = null
        valueProvider = null
        directionProvider = null
        extras.clear()
        validUntil = null
        lentTo = null
        lentReturnTime = null
        reference = null
        unusedInfo = null
        usedInfo = null
        ticketId = null
        returned = false
    }
}

package se.tormevik.washington.ticket.fragment

import android.content.Context
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.view.model.CountedTypeModel

/**
 * Transform a list of traveler types and amounts into a string
 * E.g. 2 Vuxna, 1 Barn
 *
 * With more than two entries the last one is joined to the rest using a localized string.
 */
class TravelerSummary(private val context: Context) {
    private val travelers = ArrayList<CountedTypeModel>()

    fun addTravelers(travelers: List<CountedTypeModel>) {
        this.travelers.addAll(travelers)
    }

    fun addTraveler(traveler: CountedTypeModel) {
        this.travelers.add(traveler)
    }

    fun describe(): String {

        // Each entry renders as "count name", e.g. count 2 with name "Vuxna" gives "2 Vuxna".
        var travelerList: MutableList<String> = travelers.map { "${it.count} ${it.name}" }.toMutableList()
        // Three or more entries use the localized template; two or fewer are joined with ", ", and
        // an empty list gives "".
        var description = if (travelerList.size > 2) {
            // With ["2 Vuxna", "1 Barn", "1 Student"], the template gets "2 Vuxna, 1 Barn" and "1
            // Student".
            val lastTraveler = travelerList.last()
            travelerList.removeLast()

            context.getString(R.string.ticket_travelers_multiple, travelerList.joinToString(), lastTraveler)
        } else {
            travelerList.joinToString()
        }

        return description
    }
}

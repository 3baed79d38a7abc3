/*
 * Pairs a stop with its zero-based list position for the stop list rows.
 */
package se.tormevik.washington.ticket.zonepicker

import se.tormevik.washington.view.model.TravelPointViewModel

data class StopListItem(private val index: Int, private val stop: TravelPointViewModel?) {
    fun getItemIndex() = index

    fun getStopModel() = stop
}

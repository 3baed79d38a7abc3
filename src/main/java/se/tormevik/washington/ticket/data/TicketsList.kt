/*
 * Wraps ticket models as a result; the list is private and read only through getTicketList.
 */
package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.data.model.purchase.TicketDataModel

data class TicketsList internal constructor(
    private val tickets: List<TicketDataModel>
) : BaseResultDataModel() {
    fun getTicketList(): List<TicketDataModel> = tickets
}

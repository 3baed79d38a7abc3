/*
 * Holds a serializable record of optional strings and an integer list; the ticket identifier is
 * private and read only through its getter.
 */
package se.tormevik.washington.ticket.data

import java.io.Serializable

data class MtbDataModel(
    private val ticketId: String? = null,
    @JvmField val issuedAt: String? = null,
    @JvmField val mtb: String? = null,
    @JvmField val expiry: String? = null,
    @JvmField val updateSchedule: List<Int>?
) : Serializable {
    /**
     * Returns the private ticketId, which may be null because its default is null.
     */
    fun getTicketIdValue(): String? {
        return ticketId
    }
}

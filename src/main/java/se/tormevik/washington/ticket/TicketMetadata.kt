/*
 * Pairs borrowed and lent loan records and compares them through hasSameElements rather than the
 * default list equality.
 */
package se.tormevik.washington.ticket

import se.tormevik.utilities.hasSameElements
import se.tormevik.washington.ticket.data.LoanedTicket

data class TicketMetadataPair(
    val borrowedTicketMetadata: List<LoanedTicket>,
    val lentTicketMetadata: List<LoanedTicket>
) {
    override fun equals(other: Any?): Boolean {
        return (other is TicketMetadataPair
            && other.borrowedTicketMetadata.hasSameElements(borrowedTicketMetadata)
            && other.lentTicketMetadata.hasSameElements(lentTicketMetadata))
    }

    /**
     * toSet makes the hash ignore element order and duplicates within each list.
     */
    override fun hashCode(): Int {
        return borrowedTicketMetadata.toSet().hashCode() * 31 +
                lentTicketMetadata.toSet().hashCode()
    }
}

/*
 * Builds a new LoanedTicket from a BorrowedResource by copying fields one to one, renaming some:
 * updated becomes lastUpdated, and name and mobilePhoneNumber become the loaner fields.
 */
package se.tormevik.washington.ticket.data

fun BorrowedResource.toResourceRecord(): LoanedTicket {
    // Inside apply, this means the new LoanedTicket, so the source needs its own name.
    val borrowedResource = this
    return LoanedTicket().apply {
        ticketId = borrowedResource.resourceId
        dueDate = borrowedResource.dueDate
        created = borrowedResource.created
        returned = borrowedResource.returned
        lastUpdated = borrowedResource.updated
        ghostRemovalDate = borrowedResource.ghostRemovalDate
        transferred = borrowedResource.transferred

        loanerName = borrowedResource.name
        loanerPhoneNumber = borrowedResource.mobilePhoneNumber

        canBeManuallyReturned = borrowedResource.canBeManuallyReturned
        resourceType = borrowedResource.resourceType
    }
}

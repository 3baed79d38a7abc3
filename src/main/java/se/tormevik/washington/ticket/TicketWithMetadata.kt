package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.data.LoanedTicket

/**
 * Holds an optional [TemporaryLoanData] together with the ticket's [LoanedTicket] metadata.
 */
class TicketWithMetadata (val ticket : TemporaryLoanData?, val ticketMetadata : LoanedTicket)

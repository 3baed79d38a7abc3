/*
 * Holds ticket receivers and loan texts; the extensions treat a null remainingLoans as loans still
 * available.
 */
package se.tormevik.washington.view.model

data class LoanInfoViewModel(
    val ticketReceiverViewModels: List<TicketReceiverViewModel>,
    val remainingLoans: Int?,
    val loanStatusText: String?,
    val loanTermsText: String?
)

package se.tormevik.washington.view.model

fun LoanInfoViewModel.hasRemainingLoans(): Boolean {
    return remainingLoans != null
}

/**
 * A null count counts as available, so only an explicit zero or below blocks loans.
 */
fun LoanInfoViewModel.hasLoansAvailable(): Boolean {
    return remainingLoans == null || remainingLoans > 0
}

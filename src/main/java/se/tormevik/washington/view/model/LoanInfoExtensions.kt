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

/**
 * True when the server counts no loans left for today (an explicit zero or below).
 */
fun LoanInfoViewModel.isDailyLimitReached(): Boolean {
    return remainingLoans != null && remainingLoans <= 0
}

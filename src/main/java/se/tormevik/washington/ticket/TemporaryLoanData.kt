/*
 * Holds a loan's loaner name, number and due date as immutable values.
 */
package se.tormevik.washington.ticket

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Date

@StabilityInferred(parameters = 0)
data class TemporaryLoanData(val loanerName: String, val number: String, val dueDate: Date)

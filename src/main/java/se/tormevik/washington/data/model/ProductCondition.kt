/*
 * Pairs an optional category with optional text to state one product condition.
 */
package se.tormevik.washington.data.model

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 1)
data class ProductCondition(
    val category: String?,
    val text: String?
) : Serializable

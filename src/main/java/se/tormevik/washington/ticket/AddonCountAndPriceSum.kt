/*
 * Pairs an add-on count with its summed price as a BigDecimal.
 */
package se.tormevik.washington.ticket

import androidx.compose.runtime.internal.StabilityInferred
import java.math.BigDecimal

@StabilityInferred(parameters = 0)
data class AddonCountAndPriceSum (val count : Int, val price : BigDecimal)

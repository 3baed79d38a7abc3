/*
 * Holds the arrival time, stop, optional platform and optional delayed time that journey
 * descriptions read.
 */
package se.tormevik.washington.accessibility

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class ArrivalInfo2(
        val arrivalTime: String,
        val arrivalStop: String,
        val platform: String? = "",
        val delayedTime: String? = null)

/*
 * Holds the departure side of a journey: its time, stop, optional platform and delayed time,
 * vehicle text, and whether it has departed.
 */
package se.tormevik.washington.accessibility

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class DepartureInfo(val departureTime: String,
                    val departureStop: String,
                    val platform: String? = "",
                    val delayedTime: String? = null,
                    val vehicleInfo: String,
                    val departed: Boolean)

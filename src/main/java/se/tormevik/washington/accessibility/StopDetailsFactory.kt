/*
 * Returns a new, empty StopDetails on each create call, and Java code can call it statically.
 */
package se.tormevik.washington.accessibility

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class StopDetailsFactory {
    companion object {
        @JvmStatic fun create() : StopDetails {
            return StopDetails()
        }
    }
}

/*
 * Request carrying a private list of week-day strings.
 */
package se.tormevik.washington.data.model

data class JourneyTrackingUpdateRequest(
    private val weekDays: List<String>
)

/*
 * Collects the parts of a journey's spoken label through chained calls and renders them with
 * JourneyTextBuilder when getLabel is called. Stops and walk legs are read in the order they are
 * added, and the two mark calls only set flags that add notices at the front.
 */
package se.tormevik.washington.accessibility

import android.content.Context

class AccessibilityTextBuilder(
    arrivalData: ArrivalInfo,
    travelDuration: TravelDuration,
    departureData: DepartureData
) : AccessibilityLabelProvider {

    private val journey = JourneyTextBuilder(arrivalData, travelDuration, departureData)

    override fun getLabel(context: Context): String {
        return journey.build(context)
    }

    fun addStop(
        stopName: String,
        vehicle: String,
        cancelled: Boolean = false,
        note: String? = null
    ): AccessibilityTextBuilder {

        // Entries render after the departure note and before the arrival, in the order they were
        // added.
        journey.entries.add(
            TransferAccessibility(
                transferData = Pair(stopName, vehicle),
                cancelled = cancelled,
                note = note
            )
        )

        return this
    }

    fun addWalkDistance(distance: String, stopName: String): AccessibilityTextBuilder {

        journey.entries.add(
            WalkDistanceEntry(
                walkInfo = Pair(distance, stopName)
            )
        )

        return this
    }

    fun markCancelled(): AccessibilityTextBuilder {
        journey.cancelled = true
        return this
    }

    fun markImportant(): AccessibilityTextBuilder {
        journey.importantInfo = true
        return this
    }
}

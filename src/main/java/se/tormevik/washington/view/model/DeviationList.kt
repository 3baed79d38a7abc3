/*
 * Keeps a list of Deviation objects; addDeviation skips any already present by equals, but the
 * constructor copies the given list unchecked, so duplicates there remain.
 */
package se.tormevik.washington.view.model

class DeviationList(collection: List<Deviation>? = null) {
    private val deviations: MutableList<Deviation> = mutableListOf()

    init {
        collection?.let { deviations.addAll(it) }
    }

    fun addDeviation(deviation: Deviation) {
        if (!deviations.contains(deviation))
            deviations.add(deviation)
    }

    /**
     * Returns the backing mutable list itself, so later addDeviation calls show through to earlier
     * callers.
     */
    fun getDeviations(): List<Deviation> = deviations
}

/*
 * Stop time data; StopTime() gives a null time, zero deviation and all flags false.
 */
package se.tormevik.washington.data.model

data class StopTime(
    val time: String? = null,
    val deviation: Int = 0,
    val passed: Boolean = false,
    val canceled: Boolean = false,
    val timePoint: Boolean = false,
    val timeOmitted: Boolean = false
)

/*
 * Holds a disruption text with a severity derived from an integer priority.
 */
package se.tormevik.washington.view.model

import java.io.Serializable

class DisruptionInfo(private val text: String, prio: Int) : Serializable {

    /**
     * Matches prio against enum ordinals; for example 0 gives the first constant, while negative
     * or too large values give UNKNOWN.
     */
    private val disruptionPrio: DisruptionSeverity = DisruptionSeverity.values().firstOrNull { it.ordinal == prio } ?: DisruptionSeverity.UNKNOWN

    fun getDisruptionPrio(): DisruptionSeverity = disruptionPrio

    fun getText(): String = text
}

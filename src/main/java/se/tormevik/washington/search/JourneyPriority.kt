/*
 * Journey search priorities, each with a request parameter string and an int stored for the UI.
 */
package se.tormevik.washington.search

import kotlin.jvm.JvmStatic

enum class JourneyPriority(val paramValue: String, val storedUIValue: Int) {
    SHORTEST_TIME("SHORTEST_TIME", 0),
    FEWER_CHANGES("FEWER_CHANGES", 1);

    companion object {
        val default: JourneyPriority
            get() = SHORTEST_TIME

        /**
         * Returns null for unmatched values.
         */
        @JvmStatic
        fun getPriority(uiValue: Int): JourneyPriority? =
            values().firstOrNull { it.storedUIValue == uiValue }
    }
}

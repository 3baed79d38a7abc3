/*
 * Three walk speeds, each with a parameter string and a stored UI integer; getWalkSpeed maps an
 * integer back, giving null when unmatched, and default() gives NORMAL.
 */
package se.tormevik.washington.search

enum class WalkSpeed(val paramValue: String, val storedUIValue: Int) {
    SLOW("SLOW", 0),
    NORMAL("NORMAL", 1),
    FAST("FAST", 2);

    companion object {
        fun default(): WalkSpeed = NORMAL

        @JvmStatic
        fun getWalkSpeed(uiValue: Int): WalkSpeed? =
            WalkSpeed.entries.find { it.storedUIValue == uiValue }
    }
}

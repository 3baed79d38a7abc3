/*
 * String and accessibility-node helpers: one appends or swaps in a distance unit, one spaces out
 * the letters of a string's last word using AccessibilityHelper, and one adds a click action with
 * a custom label.
 */
package se.tormevik.washington.utils

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.tormevik.washington.utils.AccessibilityHelper.spaceOutCharacters

/**
 * "5 km" with "km" is unchanged, "500m" with "meter" gives "500meter" (every "m" is replaced),
 * "12" gives "12 km" and "" stays "".
 */
fun String.appendDistancePostfix(distancePostFix: String) : String {
    return if(this.contains(distancePostFix))
        this
    else if(this.contains("m"))
        this.replace("m", distancePostFix)
    else if(this.isNotEmpty())
        "$this $distancePostFix"
    else
        ""
}

fun String.keepLastWordTogether() : String {
    var result = this
    // If more than one word available and last word is long: Space out
    if(this.contains(" ") && this.lastIndex > this.lastIndexOf(" ") + 1) {
        val firstPart = this.substring(0, this.lastIndexOf(" ") + 1)
        val lastWord = this.substring(this.lastIndexOf(" ") + 1)
        val spacedLastWord = with(AccessibilityHelper) { lastWord.spaceOutCharacters() }
        result = "$firstPart$spacedLastWord"
    }
    return result
}

fun AccessibilityNodeInfoCompat.addAccessibilityAction(actionText: String) {
    // Reuses the standard click action id, so only the spoken label changes, not what the click
    // does.
    this.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionText))
}

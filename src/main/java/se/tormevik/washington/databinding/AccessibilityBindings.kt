package se.tormevik.washington.databinding

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.tormevik.washington.utils.AccessibilityHelper

/**
 * Adds an accessibility action to the view, making it possible to activate the action through a non-touch gesture.
 * The supplied action string will be used as the action label.
 * @see AccessibilityNodeInfoCompat.ACTION_CLICK
 */
fun addAccessibilityAction(view: View, action: String) {
    // The click action is replaced with one carrying the given label, so accessibility services
    // announce that label instead of the default activation text.
    with(AccessibilityHelper) {
        view.setAccessibilityInfoHandler { _, info ->
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, action))
        }
    }
}

/*
 * Fills an accessibility node for a view by setting an optional content description and passing
 * the resolved string resource to addAccessibilityAction. It implements the view and node function
 * type, so it can be handed over as a callback.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.tormevik.washington.utils.addAccessibilityAction

class AccessibilityDescriptionAction(
    private val contentDescription: String?,
    private val descriptionRes: Int
): (View, AccessibilityNodeInfoCompat) -> Unit {
    fun applyAccessibility(view: View, infoCompat: AccessibilityNodeInfoCompat) {
        // A null description leaves the node's existing description in place.
        contentDescription?.let {
            infoCompat.contentDescription = it
        }
        infoCompat.addAccessibilityAction(view.context.resources.getString(descriptionRes))
    }

    override fun invoke(view: View, infoCompat: AccessibilityNodeInfoCompat) {
        applyAccessibility(view, infoCompat)
    }

}

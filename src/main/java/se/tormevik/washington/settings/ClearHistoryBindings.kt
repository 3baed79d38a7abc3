/*
 * Binds one clear-history row from a ClearTarget. bindHeader sets the target's icon and title.
 * bindDescription enables the clear button only when history exists and picks the matching
 * description text, which also becomes the button's content description.
 */
package se.tormevik.washington.settings

import android.view.accessibility.AccessibilityEvent
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.databinding.ClearHistoryItemBinding
import se.tormevik.washington.settings.ClearHistoryFragment.ClearTarget

fun ClearHistoryItemBinding.bindHeader(target: ClearTarget) {
    setHeaderContent(target = target)
}

fun ClearHistoryItemBinding.bindDescription(
    hasHistory: Boolean,
    target: ClearTarget,
) {
    updateDescription(
        hasHistory = hasHistory,
        target = target,
    )
}

private fun ClearHistoryItemBinding.setHeaderContent(target: ClearTarget) {
    icon.setImageResource(target.iconRes)
    title.text = root.context.getString(target.titleRes)
}

// Keep description and clear button labels in sync with history availability.
private fun ClearHistoryItemBinding.updateDescription(
    hasHistory: Boolean,
    target: ClearTarget,
) {
    clearButton.isEnabled = hasHistory
    val message = root.context.getString(
        if (hasHistory) target.descriptionRes else target.descriptionCleared,
    )
    description.text = message
    clearButton.contentDescription = message
    // While touch exploration is on, focus is sent to the button on every bindDescription call, so
    // a screen reader announces the new label right after it changes.
    if (root.context.isTouchExplorationActive()) {
        clearButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}

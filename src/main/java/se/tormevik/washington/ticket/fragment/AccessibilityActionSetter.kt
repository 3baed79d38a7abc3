/*
 * Supplies an accessibility callback that takes a view and its node info and attaches the
 * activate-ticket description to the node through addAccessibilityAction. The description string
 * is looked up from the binding's root context each time the callback runs.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimTicketViewPageBinding
import se.tormevik.washington.utils.addAccessibilityAction

private class AccessibilityActionSetter(private val binding: NimTicketViewPageBinding) : (View, AccessibilityNodeInfoCompat) -> Unit {
    override fun invoke(view: View, info: AccessibilityNodeInfoCompat) {
        addActivateTicketDescription(view, info)
    }

    private fun addActivateTicketDescription(view: View, info: AccessibilityNodeInfoCompat) {
        val context = binding.root.context
        val description = context.getString(R.string.content_description_activate_ticket)
        info.addAccessibilityAction(description)
    }
}

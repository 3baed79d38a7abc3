/*
 * Adds the buy-addon label to an accessibility node, using a string resource resolved through the
 * ticket binding's root context. Implementing the (View, node) function type lets an instance
 * serve directly as that callback.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentTicketBinding
import se.tormevik.washington.utils.addAccessibilityAction

// Lambda wrapper for accessibility action
internal class BuyAddonAccessibilityAction(
    private val binding: FragmentTicketBinding
) : (View, AccessibilityNodeInfoCompat) -> Unit {

    fun setBuyAddonDescription(view: View, info: AccessibilityNodeInfoCompat) {
        info.addAccessibilityAction(binding.root.context.getString(R.string.content_description_action_buy_addon)
        )
    }

    override fun invoke(view: View, info: AccessibilityNodeInfoCompat) = setBuyAddonDescription(view, info)
}

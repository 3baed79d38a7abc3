/*
 * Attaches the activate-ticket label, read from string resources via the binding's root context,
 * to an accessibility node. Because the class implements the (View, node) function type, an
 * instance can be passed directly wherever such a lambda is expected.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentTicketBinding
import se.tormevik.washington.utils.addAccessibilityAction

// Lambda wrapper for activate ticket accessibility action
internal class ActivateTicketAccessibilityAction(
    private val binding: FragmentTicketBinding
) : (View, AccessibilityNodeInfoCompat) -> Unit {

    fun setActivateDescription(view: View, info: AccessibilityNodeInfoCompat) {
        info.addAccessibilityAction(binding.root.context.getString(R.string.content_description_activate_ticket)
        )
    }

    override fun invoke(view: View, info: AccessibilityNodeInfoCompat) = setActivateDescription(view, info)
}

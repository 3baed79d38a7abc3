/*
 * Accessibility delegate that reacts to the host view gaining accessibility focus by scrolling
 * part of the ticket layout, then lets the platform fill in the event as usual.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import android.view.accessibility.AccessibilityEvent
import se.tormevik.washington.databinding.FragmentTicketBinding

// Scrolls the ticket view when the host receives accessibility focus
class ScrollAccessibilityDelegate internal constructor(
    private val binding: FragmentTicketBinding
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            binding.x.scrollTo(0, binding.n.bottom)
        }
        // Runs for every event type, so the default event data is still set.
        super.onInitializeAccessibilityEvent(host, event)
    }
}

/*
 * Builds the accessibility description for the zone info area from the zone name, transport and
 * stops text currently shown in the binding.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentTicketConfiguratorBinding

class ZoneInfoAccessibilityDelegate(
    private val binding: FragmentTicketConfiguratorBinding
) : (View, AccessibilityNodeInfoCompat) -> Unit {
    override fun invoke(v: View, info: AccessibilityNodeInfoCompat) {
        val context = binding.root.context
        // The texts are read when the node info is built, so the description matches what the
        // views show then; the string takes them as format arguments in this order.
        info.contentDescription = context.getString(
            R.string.content_description_ticket_configurator_zone_info,
            binding.zoneContainer.zoneName.text,
            binding.zoneContainer.zoneTransport.text,
            binding.zoneContainer.zoneStops.text,
        )
    }
}

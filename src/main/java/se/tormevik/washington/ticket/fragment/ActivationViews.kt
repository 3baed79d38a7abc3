/*
 * Collects the ticket screen's text views from a FragmentTicketBinding into two lists and defines
 * a string key; all three members are private to this file.
 */
package se.tormevik.washington.ticket.fragment

import android.widget.TextView
import se.tormevik.washington.databinding.FragmentTicketBinding

private const val ACTIVATION_SELECTION_KEY = "ACTIVATION_SELECTION_SHOWN"

private fun buildMainTextViews(binding: FragmentTicketBinding): List<TextView> =
    listOf(
        binding.titleText,
        binding.firstOptionText,
        binding.secondOptionText,
        binding.thirdOptionText,
        binding.fourthOptionText,
    )

private fun buildSecondaryTextViews(binding: FragmentTicketBinding): List<TextView> =
    binding.ticketDetails.run {
        // Inside run the bare names resolve against ticketDetails, so the header bar title needs
        // the explicit binding prefix.
        listOf(
            transportMode,
            zoneType,
            direction,
            binding.headerBar.titleText,
        )
    }

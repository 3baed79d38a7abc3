package se.tormevik.washington.ticket.ticketconfigurator

import android.graphics.Bitmap
import se.tormevik.washington.databinding.FragmentTicketConfiguratorBinding

internal fun FragmentTicketConfiguratorBinding.bindTicketColor(
    ticketOffer: TicketOffer, bitmap: Bitmap
) {
    selectedTicketTypeButton.run {
        campaignIconContainer.setBackgroundColor(getCampaignBackgroundColor(ticketOffer, root.context))
        campaignIcon.setImageBitmap(bitmap)
        // The color filter is applied only when the offer has a flavor color; otherwise it is
        // cleared and the bitmap keeps its own colors.
        getCampaignFlavorColorOrNull(ticketOffer, root.context)?.let {
            campaignIcon.setColorFilter(it)
        } ?: campaignIcon.clearColorFilter()
    }
}

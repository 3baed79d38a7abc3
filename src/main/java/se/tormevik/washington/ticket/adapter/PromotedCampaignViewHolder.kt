/*
 * Binds a promoted campaign card. The default ticket icon is hidden in favour of a campaign icon
 * whose background, bitmap and optional tint come from the campaign tickets data. Name,
 * description and a card tap that runs the data's button callback follow.
 */
package se.tormevik.washington.ticket.adapter

import se.tormevik.washington.databinding.WalletEntryPromotedCampaignCardBinding
import se.tormevik.washington.utils.ViewUtils

class PromotedCampaignViewHolder(val binding: WalletEntryPromotedCampaignCardBinding) :
    BaseWalletViewHolder(binding.root) {
    fun bind(data: PromotedCampaignWalletData) {
        with(binding.ticketTypePromotedCampaignCardContent) {
            ViewUtils.hide(defaultTicketTypeIcon)
            ViewUtils.resetView(campaignIconContainer)
            campaignIconContainer.setBackgroundColor(
                data.getCampaignTickets().getBackgroundColor(root.context)
            )
            campaignIcon.setImageBitmap(
                data.getCampaignTickets().getImageBitmap()
            )
            // Any filter from an earlier bind on a recycled holder is cleared before the icon color
            // is applied.
            campaignIcon.clearColorFilter()
            // When no icon color is returned, the icon keeps the cleared state and shows the
            // bitmap's own colors.
            data.getCampaignTickets().getIconColor(root.context)
                ?.let { iconColor ->
                    campaignIcon.setColorFilter(iconColor)
                }
            ticketTypeName.text = data.getCampaignTickets().name
            ticketTypeDescription.text = data.getCampaignTickets().description
            root.setOnClickListener {
                data.getOnButtonClick().invoke()
            }
        }
    }
}

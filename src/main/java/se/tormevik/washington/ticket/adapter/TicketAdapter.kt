/*
 * Renders promoted campaign ticket cards from a list of CampaignTicketsData. Because it is a
 * ListAdapter, submitted lists are diffed with TicketDiffCallback: entries count as the same item
 * when their offerId matches, and they are redrawn when equals reports a difference. Each bind
 * resets the icon views, applies the item's background colour, bitmap and optional icon tint, and
 * sets its name and description. Tapping anywhere on the card reports the item's offerId to
 * onButtonClicked.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.WalletEntryPromotedCampaignCardBinding
import se.tormevik.washington.utils.ViewUtils

class TicketAdapter(
    private val onButtonClicked: (String) -> Unit
) : ListAdapter<CampaignTicketsData, TicketAdapter.TicketViewHolder>(TicketDiffCallback()) {

    private fun onItemClicked(item: CampaignTicketsData, view: View) {
        onButtonClicked(item.offerId)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val ticket = getItem(position)
        val binding = holder.binding
        // The listener is recreated on every bind and captures this position's item, so a recycled
        // card reports the offer it currently shows.
        binding.root.setOnClickListener { view -> onItemClicked(ticket, view) }

        val ticketInnerBinding = binding.ticketTypePromotedCampaignCardContent
        ticketInnerBinding.apply {
            with(ViewUtils) {
                // Every bind starts from this state, with the default icon visible and the
                // campaign container hidden, before the campaign colour and image are applied.
                defaultTicketTypeIcon.setVisible()
                campaignIconContainer.hide()
            }

            campaignIconContainer.setBackgroundColor(
                ticket.getBackgroundColor(
                    ticketInnerBinding.root.context
                )
            )
            campaignIcon.setImageBitmap(ticket.getImageBitmap())

            // The colour filter is applied when a colour is returned and cleared otherwise, so a
            // recycled view never keeps the previous item's filter.
            ticket.getIconColor(ticketInnerBinding.root.context)?.let { color ->
                campaignIcon.setColorFilter(color)
            } ?: campaignIcon.clearColorFilter()

            // Name and description are assigned on every bind, so no text carries over from a
            // recycled card.
            ticketTypeName.text = ticket.name
            ticketTypeDescription.text = ticket.description
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val binding = WalletEntryPromotedCampaignCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TicketViewHolder(binding)
    }

    inner class TicketViewHolder(
        val binding: WalletEntryPromotedCampaignCardBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class TicketDiffCallback : DiffUtil.ItemCallback<CampaignTicketsData>() {
        override fun areItemsTheSame(
            oldItem: CampaignTicketsData,
            newItem: CampaignTicketsData
        ): Boolean {
            // Identity is the offerId alone. For example, an offer whose name changes but keeps
            // its offerId is treated as a changed item rather than a removal plus an insertion.
            return oldItem.offerId == newItem.offerId
        }

        override fun areContentsTheSame(
            oldItem: CampaignTicketsData,
            newItem: CampaignTicketsData
        ): Boolean {
            // This relies on CampaignTicketsData.equals, so a card is rebound whenever equals
            // returns false for the old and new entries.
            return oldItem == newItem
        }
    }
}

/*
 * Shows ticket offers as clickable cards in a RecyclerView, and ListAdapter diffs list updates
 * through TicketTypeDiffCallback. Each bind fills in the name and description. It then either
 * shows a campaign icon, loaded off the main thread via loadCampaignBitmap and styled with the
 * campaign colors, or tints the default icon. The bound item is kept in the root view's tag, so a
 * late image load can tell whether the recycled card still shows that item.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.TicketTypeCardBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils.setVisible

class TicketTypeCardAdapter(
    val onItemClickListener: (TicketOffer) -> Unit,
) : ListAdapter<TicketOffer, TicketTypeCardAdapter.TicketTypeViewHolder>(TicketTypeDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketTypeViewHolder {
        val binding = TicketTypeCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return TicketTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TicketTypeViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        // The tag records which item this card currently shows, and the async block below compares
        // against it by identity.
        binding.root.tag = item

        binding.ticketTypeCardContent.ticketTypeName.text = item.name
        binding.ticketTypeCardContent.ticketTypeDescription.text = item.description
        binding.ticketTypeCardContent.ticketTypeDescription.setVisible(
            binding.ticketTypeCardContent.ticketTypeDescription.text.isNotEmpty())

        // hasCampaign does a fresh lookup in the offers list on each call, which is three lookups
        // per bind.
        binding.ticketTypeCardContent.campaignIconContainer.setVisible(hasCampaign(item))
        binding.ticketTypeCardContent.defaultTicketTypeIcon.setVisible(!hasCampaign(item))

        if (hasCampaign(item)) {
            // load the campaign image asynchronously, then update the views on the main thread
            AppContainer.ApplicationScope.defaultScope.launch {
                val campaignBitmap = loadCampaignBitmap(item)
                withContext(Dispatchers.Main) {
                    // The holder may be rebound to another item before this runs, so skip the
                    // updates unless the card still shows this item.
                    if (binding.root.tag !== item) return@withContext
                    with(binding.ticketTypeCardContent) {
                        campaignIconContainer.setBackgroundColor(
                            getCampaignBackgroundColor(item, root.context))
                        campaignIcon.setImageBitmap(campaignBitmap)
                        getCampaignFlavorColorOrNull(item, root.context)?.let {
                            campaignIcon.setColorFilter(it)
                        }
                    }
                }
            }
        } else {
            // A campaign without an image still lands here, and getCampaignFlavorColor then tints
            // the default icon with that campaign's icon color instead of flavor_color.
            binding.ticketTypeCardContent.defaultTicketTypeIcon
                .setColorFilter(getCampaignFlavorColor(item, binding.root.context))
        }

        binding.root.contentDescription = binding.root.context.getString(R.string.content_description_ticket_configurator_ticket_type_button, item.name, item.description)
        // The listener captures the item at bind time, so a recycled holder reports its newly
        // bound item.
        binding.root.setOnClickListener { onItemClickListener(item) }
    }

    inner class TicketTypeViewHolder(
        val binding: TicketTypeCardBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class TicketTypeDiffCallback : DiffUtil.ItemCallback<TicketOffer>() {
        override fun areItemsTheSame(oldItem: TicketOffer, newItem: TicketOffer): Boolean {
            // Identity is the offerId, so a changed offer with the same id is updated in place
            // rather than removed and re-added.
            return oldItem.offerId == newItem.offerId
        }

        override fun areContentsTheSame(oldItem: TicketOffer, newItem: TicketOffer): Boolean {
            // Only name and description are compared, so a change in any other field of an offer
            // with the same id does not trigger a rebind.
            return oldItem.name == newItem.name && oldItem.description == newItem.description
        }
    }
}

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
import se.tormevik.washington.databinding.TicketTypeItemBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils

/**
 * TicketTypeAdapter - Adapter för att presentera en lista med biljetter.
 */
class TicketTypeAdapter(
    val onItemClickListener: (ticket: TicketOffer) -> Unit
) : ListAdapter<TicketOffer, TicketTypeAdapter.TicketTypeViewHolder>(
    TicketTypeDiffCallback()
) {

    /**
    Returnera den nya ViewHoldern.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): TicketTypeViewHolder {
        TicketTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { binding ->
                return TicketTypeViewHolder(binding)
            }
    }

    /**
     * Funktionen anropas när en ViewHolder ska binda med data som finns på en given position.
     */
    override fun onBindViewHolder(holder: TicketTypeViewHolder, position: Int) {
        val item = getItem(position)
        holder.boundItem = item
        holder.binding.apply {
            // set text
            ticketTypeName.text = item.name
            ticketTypeDescription.text = item.description

            with(ViewUtils) {
                // arrow with the utility's default setting
                ticketTypeArrow.setVisible()

                // now show campaign, or default flag
                campaignIconContainer.setVisible(hasCampaign(item))
                // Both views follow the same flag, so each row shows exactly one of the campaign
                // container and the default icon.
                defaultTicketTypeIcon.setVisible(!hasCampaign(item))
            }

            if (hasCampaign(item)) {
                // The campaign bitmap is loaded off the main thread in the application-wide scope,
                // and view changes switch to Dispatchers.Main because views may only be touched
                // there.
                AppContainer.ApplicationScope.defaultScope.launch {
                    // load the bitmap in the application scope, then apply it on the main thread
                    val bitmap = loadCampaignBitmap(item)
                    //TODO: Can withContext be replaced with CompletableFuture?
                    withContext(Dispatchers.Main) {
                        // skip if the holder has been rebound to another offer meanwhile
                        if (holder.boundItem !== item) return@withContext
                        campaignIconContainer.setBackgroundColor(getCampaignBackgroundColor(item, root.context))
                        campaignIcon.setImageBitmap(bitmap)

                        // The flag is tinted only when a flavor color exists.
                        getCampaignFlavorColorOrNull(item, root.context)?.let {
                            campaignIcon.setColorFilter(it)
                        }
                    }
                }
            } else {
                // Offers without a campaign still tint the default icon with the flavor color.
                defaultTicketTypeIcon.setColorFilter(getCampaignFlavorColor(item, root.context))
            }
            // set content description
            root.contentDescription = root.context.getString(
                R.string.content_description_ticket_configurator_ticket_type_button,
                ticketTypeName.text, ticketTypeDescription.text
            )
        }
        // The listener is set on every bind, so a recycled holder reports the item it shows now.
        holder.binding.root.setOnClickListener {
            onItemClickListener(item)
        }
    }

    /**
     * Kontrollera om två listobjekt, TicketOffer, är samma
     */
    class TicketTypeDiffCallback :
        DiffUtil.ItemCallback<TicketOffer>() {
        override fun areItemsTheSame(oldItem: TicketOffer, newItem: TicketOffer) =
            oldItem.offerId == newItem.offerId

        /**
         * Only name and description are compared, so an offer whose campaign data alone changed is
         * not rebound.
         */
        override fun areContentsTheSame(oldItem: TicketOffer, newItem: TicketOffer) =
            oldItem.name == newItem.name && oldItem.description == newItem.description
    }

    inner class TicketTypeViewHolder(val binding: TicketTypeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var boundItem: TicketOffer? = null
    }
}

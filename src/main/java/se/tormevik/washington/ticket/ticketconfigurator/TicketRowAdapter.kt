package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.TicketConfiguratorAddonItemBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel

/**
 * TicketRowAdapter - Adapter for presenting a list of ticket addons.
 */
class TicketRowAdapter(
    private val listener: (ticketAddonViewModel: TicketAddonViewModel, amount: Int) -> Unit,
    private val maxQuantity: Int
) : ListAdapter<Pair<TicketAddonViewModel, Int>, TicketRowAdapter.TicketRowViewHolder>(
        TicketRowDiffCallback()
) {
    var cityZonesText: String? = null
    private var travelerTypes: List<TicketOfferTravelerTypeViewModel> = emptyList()

    /**
    Return the new ViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TicketRowViewHolder {
        TicketConfiguratorAddonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
            return TicketRowViewHolder(binding)
        }
    }

    /**
     * Function is called when a ViewHolder needs to bind the data at a given position.
     */
    override fun onBindViewHolder(holder: TicketRowViewHolder, position: Int) {
        val (ticketAddon, amount) = getItem(position)
        // An addon with a maximum of one is shown as a switch with its price formatted for the
        // traveler types; other addons get no price info text.
        val isSingleAddon: Boolean = ticketAddon.maxCount == 1
        holder.binding.plusMinusRow.apply {
//            TODO : Some better solution to add the custom closest to title and close to price views that can be generic
//             to all the different flavors, X before price amount and the subtitle only for the city zones?
            val numInfoText = if (isSingleAddon) {
                formatTravelerPrice(
                    context,
                    ticketAddon.isDiscountable,
                    ticketAddon.amountIncludingVat,
                    travelerTypes
                )
            } else {
                null
            }

            // City zone addons get the zone text set in updateData appended to their name.
            val nameText = if (ticketAddon.type == AddonType.ADDON_TYPE_CITY_ZONE) {
                "${ticketAddon.name} ${cityZonesText}"
            } else {
                ticketAddon.name.orEmpty()
            }

            // The count runs from 0 to the addon's maximum.
            setArticle(
                name = nameText,
                articleRef = ticketAddon,
                details = null,
                plusAnnounceRes = R.string.content_description_ticket_configurator_article_row_feedback_add_addon,
                minusAnnounceRes = R.string.content_description_ticket_configurator_article_row_feedback_remove_addon,
                articleDescription = numInfoText,
                articleId = ticketAddon.id,
                articleCount = amount,
                minCount = 0,
                maxCount = ticketAddon.maxCount,
                articleCountListener = {
                    if (it.viewModel is TicketAddonViewModel) {
                        // Feedback carrying any other view model type is dropped; position holds
                        // the chosen amount.
                        listener(it.viewModel, it.position)
                    }
                },
                switchOn = isSingleAddon,
                switchMultiplier = BigDecimal.ONE,
                selectedLabel = null
            )
            // The subtotal is the amount times the price with VAT, e.g. 3 × 25.00 gives 75.00.
            val subTotal = amount.toBigDecimal().multiply(ticketAddon.amountIncludingVat)
            setPrice(subTotal)
        }
    }

    /**
     * Determine if two list items, TicketRow, are the same
     */
    class TicketRowDiffCallback : DiffUtil.ItemCallback<Pair<TicketAddonViewModel, Int>>() {
        override fun areItemsTheSame(oldItem: Pair<TicketAddonViewModel, Int>, newItem: Pair<TicketAddonViewModel, Int>) =
            oldItem.first.id == newItem.first.id

        /**
         * The diff rebinds a row with the same identifier only when its amount changes; a name or
         * price change alone shows through the rebind of every row in updateData.
         */
        override fun areContentsTheSame(oldItem: Pair<TicketAddonViewModel, Int>, newItem: Pair<TicketAddonViewModel, Int>) =
            oldItem.second == newItem.second
    }

    inner class TicketRowViewHolder(val binding: TicketConfiguratorAddonItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateData(toList: List<Pair<TicketAddonViewModel, Int>>,
                   validCityZones: List<String>?,
                   travelerTypes: List<TicketOfferTravelerTypeViewModel>) {
        /**
         * Traveler types and zone text are stored before submitList, so binds of the new list read
         * the new values; every row is rebound once the list is in, as rows the diff keeps would
         * otherwise show the old ones.
         */
        this.travelerTypes = travelerTypes
        /**
         * Each zone gets its first letter upper-cased, and the zones are joined with ", ", e.g.
         * ["lund", "malmö"] gives "Lund, Malmö", before being placed in the localized text.
         */
        this.cityZonesText = AppContainer.localizedContext.getString(R.string.add_on_valid_city_zones, validCityZones?.joinToString { cityZone ->
            cityZone.replaceFirstChar { it.uppercaseChar() }
        })
        submitList(toList) { notifyItemRangeChanged(0, itemCount) }
    }
}

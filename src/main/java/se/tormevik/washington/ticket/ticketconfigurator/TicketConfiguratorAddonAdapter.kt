/*
 * Rows come only from the list stored by updateAddons, so the adapter shows nothing until it is
 * called. Each bind builds the row's name and gives it, with its limits and a change callback, to
 * the plus/minus row, then shows the price for its count. The adapter never changes the counts
 * itself, so a new count shows only after updateAddons is called again.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.hasItems
import se.tormevik.washington.databinding.TicketConfiguratorAddonItemBinding
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel

/**
 * The add-ons offered in the configurator, one plus/minus row each (a switch for an add-on of at
 * most one per ticket); a changed count goes to [onAddonChanged].
 */
class TicketConfiguratorAddonAdapter(
    private val onAddonChanged: (TicketAddonViewModel, Int) -> Unit,
    private val maxAddons: Int
) : RecyclerView.Adapter<TicketConfiguratorAddonAdapter.ViewHolder>() {

    class ViewHolder(val binding: TicketConfiguratorAddonItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var addons: List<Pair<TicketAddonViewModel, Int>> = emptyList()
    private var optionalCityZones: List<String> = emptyList()
    private var travelerTypes: List<TicketOfferTravelerTypeViewModel> = emptyList()

    /** Shows the add-ons meant for the configurator; a city zone add-on only with optional city zones. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateAddons(
        addons: List<Pair<TicketAddonViewModel, Int>>,
        optionalCityZones: List<String>?,
        travelerTypes: List<TicketOfferTravelerTypeViewModel>
    ) {
        /**
         * A null zone list is stored as empty, so binding never has to check for null.
         */
        this.optionalCityZones = optionalCityZones.orEmpty()
        /**
         * The filter reads the nullable parameter, not the stored copy. sortedBy is stable, so
         * add-ons with equal sortOrder keep their given order.
         */
        this.addons = addons
            .filter { (addon, _) -> addon.showInTicketChooser && (!addon.isCityZoneAddon || optionalCityZones.hasItems()) }
            .sortedBy { it.first.sortOrder }
        this.travelerTypes = travelerTypes
        /**
         * The whole list is replaced with no diff, so every row is rebound.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TicketConfiguratorAddonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = addons.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (addon, count) = addons[position]
        val context = holder.binding.root.context
        val row = holder.binding.plusMinusRow
        // An add-on with maxCount 1 becomes a switch that runs from 0 to 1 and also shows the
        // traveller price from formatTravelerPrice. Other rows run from 0 to maxCount with no such
        // label.
        val isSwitch = addon.maxCount == 1
        val name = StringBuilder(addon.nameMap[LanguageHelper.getLanguageKey()] ?: context.getString(addon.type.nameResId))
        // For example, zones A and B turn the name "City zone" into "City zone A, B".
        if (addon.isCityZoneAddon && optionalCityZones.isNotEmpty()) {
            name.append(" ").append(optionalCityZones.joinToString(", "))
        }
        // The change callback passes the ArticleAmount's position to onAddonChanged as the
        // add-on's new count.
        row.setArticle(
            name.toString(),
            addon,
            null,
            R.string.content_description_ticket_configurator_article_row_feedback_add_addon,
            R.string.content_description_ticket_configurator_article_row_feedback_remove_addon,
            if (isSwitch) formatTravelerPrice(context, addon.isDiscountable, addon.amountIncludingVat, travelerTypes) else null,
            addon.id,
            count,
            0,
            if (isSwitch) 1 else addon.maxCount,
            { changed: ArticleAmount -> onAddonChanged(addon, changed.position) },
            isSwitch,
            maxAddons.toBigDecimal(),
            context.getString(R.string.content_description_ticket_configurator_article_name_prefix_addon)
        )
        // The row price is the unit price times the count, so 25.00 × 2 gives 50.00 and a count of
        // 0 gives 0.
        row.setPrice(addon.amountIncludingVat.multiply(count.toBigDecimal()))
    }
}

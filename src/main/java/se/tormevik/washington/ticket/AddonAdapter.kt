/*
 * Shows one list item per addon group: either a set of adjustable addon rows or, when the group
 * carries unavailability text, a single information line in place of the rows. setAddons replaces
 * the groups, the id-to-view-model map and the traveler types, then rebinds every item.
 * setCalculation only swaps the price source; rows read it when they are bound and when their
 * count changes. Each row reports count changes through the listener with the addon's view model.
 * Rows whose addon allows at most one act as exclusive switches within their group.
 */
package se.tormevik.washington.ticket

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.filterNonNullValues
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.databinding.TicketAddonsAddonItemBinding
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.ticket.ticketconfigurator.ArticleAmount
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow
import se.tormevik.washington.ticket.ticketconfigurator.formatTravelerPrice
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.AddonItem
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketAddons
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketViewModel

/**
 * existingAddonCount is keyed by addon type and lowers every row's upper limit for that type.
 * addonsCountMap supplies each row's starting count, looked up by addon id.
 */
class AddonAdapter(
    private val listener: (TicketAddonViewModel, Int) -> Unit,
    private val ticket: TicketViewModel,
    private val existingAddonCount: Map<AddonType, Int>,
    private val addonsCountMap: Map<String, Int>
) : RecyclerView.Adapter<AddonAdapter.AddonViewHolder>() {
    private var addonGroups: List<TicketAddons> = emptyList()
    /**
     * Keyed by addon id. A row whose id has no entry never reaches the listener, and it is priced
     * with getArticleTotal(null).
     */
    private var addonViewModels: Map<String, TicketAddonViewModel> = emptyMap()
    private var travelerTypes: List<TicketType> = emptyList()
    /**
     * Stays EMPTY until setCalculation is called, so rows bound earlier show prices from the EMPTY
     * calculation.
     */
    private var calculation: PriceCalculation = PriceCalculation.EMPTY

    class AddonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val headerView: TextView = itemView.findViewById(R.id.addonTypeHeader)
        val descriptionView: TextView = itemView.findViewById(R.id.addonTypeDescription)
        val addonTypesLayout: LinearLayout = itemView.findViewById(R.id.addonTypes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        return AddonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_available_addon, parent, false)
        )
    }

    /**
     * The whole data set is replaced, so no finer-grained change notification is available.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setAddons(
        addonGroups: List<TicketAddons>?,
        addonViewModelMap: Map<String, TicketAddonViewModel>,
        travelerTypes: List<TicketType>
    ) {
        // A null group list is stored as empty, which makes getItemCount return 0.
        this.addonGroups = addonGroups ?: emptyList()
        this.addonViewModels = addonViewModelMap.filterNonNullValues()
        this.travelerTypes = travelerTypes
        notifyDataSetChanged()
    }

    /**
     * Nothing is notified here, so rows already bound keep their shown prices until they are
     * rebound or, for multi-count rows, until their own count changes.
     */
    fun setCalculation(calculation: PriceCalculation) {
        this.calculation = calculation
    }

    override fun onBindViewHolder(viewHolder: AddonViewHolder, position: Int) {
        val inflater = LayoutInflater.from(viewHolder.itemView.context)

        val ticketAddons = addonGroups[position]
        val unavailableAddonText = ticketAddons.unavailableAddonText.orEmpty()
        // Any non-empty unavailability text marks the whole group as unavailable. The same flag
        // then picks between addon rows and the information line below.
        val allAddonsUnavailable = unavailableAddonText.isNotEmpty()
        val intersectingCityZonesText = ticketAddons.intersectingCityZonesText.orEmpty()

        viewHolder.headerView.setText(ticketAddons.type.getNameResId())
        ViewUtils.setVisible(viewHolder.headerView, allAddonsUnavailable)

        // The zone text appears as a description only for an unavailable group. For an available
        // group it is appended to every row name instead.
        val showZoneText = allAddonsUnavailable && intersectingCityZonesText.isNotEmpty()
        viewHolder.descriptionView.setText(intersectingCityZonesText)
        ViewUtils.setVisible(viewHolder.descriptionView, showZoneText)

        // addonTypesLayout is cleared before rows are added, so a reused holder drops the rows it
        // already has.
        viewHolder.addonTypesLayout.removeAllViews()
        if (!allAddonsUnavailable) {
            for (addon in ticketAddons.addonItems) {
                // Every row receives the ids of all addons in the group, so a single-choice row
                // can report its siblings as zero.
                addAddonRow(
                    inflater,
                    viewHolder.addonTypesLayout,
                    addon,
                    ticketAddons.addonItems.map { it.id },
                    ticketAddons.type,
                    intersectingCityZonesText
                )
            }
        } else {
            // With attachToRoot true, inflate returns the parent layout, so findViewById searches
            // that layout. The layout was just cleared, so the infoText found is the one added
            // here.
            val unavailableAddonsTextInflatedView = inflater.inflate(
                R.layout.item_information_item,
                viewHolder.addonTypesLayout,
                true
            ).findViewById<TextView>(R.id.infoText)
            unavailableAddonsTextInflatedView.text = unavailableAddonText
        }
    }

    override fun getItemCount(): Int {
        return addonGroups.size
    }

    private fun addAddonRow(
        inflater: LayoutInflater,
        ticketAddonsLayout: LinearLayout,
        addon: AddonItem,
        addonIds: List<String>,
        addonType: AddonType,
        intersectingCityZonesText: String
    ) {
        val addonRowBinding = TicketAddonsAddonItemBinding.inflate(
            inflater, ticketAddonsLayout,
            false
        )
        val plusMinusRow: PlusMinusRow = addonRowBinding.row
        // This flag switches the row to switch mode, puts the traveler price into the subtext and
        // turns on the sibling-clearing path in the callback.
        val isMaxCount1 = addon.maxCount == 1

        val switch = plusMinusRow.getSwitch()
        // The name uses the current language key and falls back to an empty string. For example,
        // name "A" with zone text "B" gives "A B".
        val name = StringBuilder()
            .append(addon.names.get(LanguageHelper.getLanguageKey()) ?: "")
        if (intersectingCityZonesText.isNotEmpty()) {
            name.append(" ").append(intersectingCityZonesText)
        }
        // For single-choice addons the subtext is the formatted traveler price, a space, then the
        // validity label; other addons show only the label.
        val subtext = addonRowBinding.root.context.let { context ->
            TicketMessages.validityLabel(context, ticket, addon.duration).let {
                if (isMaxCount1) {
                    formatTravelerPrice(
                        context,
                        addon.isDiscountable,
                        addonViewModels[addon.id]?.amountIncludingVat.bigDecimalOrZero(),
                        travelerTypes
                    ) + " $it"
                } else it
            }
        }
        val unavailableText = addon.errorText

        // The lower limit is 0 and the upper limit is maxCount minus the existing count for this
        // type. For example, maxCount 3 with 1 existing gives 2.
        plusMinusRow.setArticle(
            name.toString(),
            addon,
            unavailableText,
            R.string.content_description_ticket_configurator_article_row_feedback_add_addon,
            R.string.content_description_ticket_configurator_article_row_feedback_remove_addon,
            subtext,
            addon.id,
            addonsCountMap[addon.id].intOrZero(),
            0,
            addon.maxCount - (existingAddonCount[addonType].intOrZero()),
            { changed: ArticleAmount ->
                if (isMaxCount1) {
                    // Turning a single-choice row on (position > 0) switches off every other
                    // PlusMinusRow child in this group and shows a zero price on it.
                    if (changed.position > 0) {
                        ticketAddonsLayout.run {
                            for (i in 0 until childCount) {
                                // Children that are not PlusMinusRow give null here and are
                                // skipped by the safe calls.
                                val row = getChildAt(i) as? PlusMinusRow
                                if (row?.getSwitch() != switch) {
                                    row?.setSwitchChecked(false)
                                    row?.findViewById<TextView>(R.id.rowPrice)?.text =
                                        PriceFormatter.formatZeroPrice(addonRowBinding.root.context)
                                    // This runs once for each other row. With three rows, each
                                    // other addon is reported as 0 twice. Ids without a view model
                                    // are skipped by return@forEach.
                                    addonIds.filterNot { it == addon.id }.forEach {
                                        listener(addonViewModels[it] ?: return@forEach, 0)
                                    }
                                }
                            }
                        }
                    }
                    // This runs after the siblings are reported, so the listener sees this addon's
                    // new count last.
                    addonViewModels[addon.id]?.let { listener(it, changed.position) }
                } else {
                    addonViewModels[addon.id]?.let { listener(it, changed.position) }
                    // The price is read from the calculation held right after the listener
                    // returns.
                    plusMinusRow.setPrice(calculation.getArticleTotal(addonViewModels[addon.id]))
                }
            },
            isMaxCount1,
            ticket.travelers.orEmpty().map { it.count }.sum().toBigDecimal(),
            addonRowBinding.root.context.getString(R.string.content_description_ticket_configurator_article_name_prefix_addon)
        )

        // The initial price comes from the calculation held at bind time.
        val price = calculation.getArticleTotal(addonViewModels[addon.id])
        plusMinusRow.setPrice(price)
        ticketAddonsLayout.addView(addonRowBinding.root)
    }
}

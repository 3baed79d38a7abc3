/*
 * Shows a purchase summary of addons, one row for each pair of an addon view model and its
 * count-and-price sum. AddonDiffCallback diffs submitted lists: it matches rows by addon id and
 * treats a row as unchanged while its count-and-price value stays equal. Each row inflates a
 * sub-sum binding. Binding then fills the title, the formatted sum and an accessibility
 * description whose wording depends on the count shown.
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.PurchaseSummarySubSumBinding
import se.tormevik.washington.view.model.TicketAddonViewModel

class AddonsAdapter(private val count: Int) : ListAdapter<Pair<TicketAddonViewModel, AddonCountAndPriceSum>, AddonsAdapter.AddonViewHolder>(AddonDiffCallback()) {

    class AddonDiffCallback : DiffUtil.ItemCallback<Pair<TicketAddonViewModel, AddonCountAndPriceSum>>() {
        override fun areItemsTheSame(oldItem: Pair<TicketAddonViewModel, AddonCountAndPriceSum>, newItem: Pair<TicketAddonViewModel, AddonCountAndPriceSum>): Boolean {
            return oldItem.first.id == newItem.first.id
        }

        override fun areContentsTheSame(oldItem: Pair<TicketAddonViewModel, AddonCountAndPriceSum>, newItem: Pair<TicketAddonViewModel, AddonCountAndPriceSum>): Boolean {
            // Only the count-and-price half is compared, so a change that touches only the addon
            // view model does not rebind an existing row.
            return oldItem.second == newItem.second
        }
    }

    inner class AddonViewHolder(val binding: PurchaseSummarySubSumBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = PurchaseSummarySubSumBinding.inflate(inflater, parent, false)
        return AddonViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        val data = getItem(position)
        val addon = data.first
        val addonCountAndPriceSum = data.second

        // An addon whose maxCount is 1 shows the constructor count instead of its own, so with
        // count 3 it displays 3 even if its own count is 1.
        val addOnCount = if (addon.maxCount == 1) count else addonCountAndPriceSum.count

        val addonName = holder.binding.root.context.getString(addon.type.nameResId)

        holder.binding.title.text =
            if (addOnCount == 1)
                addonName
            else
                holder.binding.root.context.getString(R.string.ticket_configurator_addons_summary_item_title, addOnCount, addonName)

        holder.binding.sum.text = PriceFormatter.formatPrice(addonCountAndPriceSum.price, holder.binding.root.context)

        // The single-count description reads the title and sum texts set above, so it must stay
        // after those assignments.
        if (addOnCount == 1) {
            holder.binding.root.contentDescription = holder.binding.root.context.getString(
                R.string.content_description_ticket_configurator_sub_sum,
                holder.binding.title.text,
                holder.binding.sum.text
            )
        } else {
            holder.binding.root.contentDescription = holder.binding.root.context.getString(
                R.string.content_description_ticket_configurator_sum_sub_with_count,
                addOnCount,
                addonName,
                holder.binding.sum.text
            )
        }
    }
}

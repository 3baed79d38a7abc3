/*
 * Shows a list of ticket periods, given as day counts, and reports the tapped count to the
 * supplied listener. Int.MAX_VALUE marks a "remaining period" row, which shows a fixed string
 * instead of a formatted day count. For example, the list [7, 30, Int.MAX_VALUE] shows two
 * formatted periods and then the remaining-period text. Tapping that last row passes Int.MAX_VALUE
 * back.
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimSimpleListItemBinding

/**
 * @param onItemClickListener Triggered when an item is clicked, with the clicked item's value.
 */
class RemainingPeriodAdapter(val onItemClickListener: (days: Int) -> Unit) :
    ListAdapter<Int, RemainingPeriodAdapter.PeriodViewHolder>(PeriodDiffCallback()) {

    inner class PeriodViewHolder(val binding: NimSimpleListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Items are plain Ints, so identity and content are the same equality check.
     */
    class PeriodDiffCallback : DiffUtil.ItemCallback<Int>() {

        override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean =
            oldItem == newItem
    }

    override fun onBindViewHolder(holder: PeriodViewHolder, position: Int) {
        val days = getItem(position)

        val binding = holder.binding

        // Int.MAX_VALUE is the sentinel for "rest of the period" rather than an actual day count.
        binding.nimSimpleListItemText.text = if (days == Int.MAX_VALUE) {
            binding.root.context.getString(R.string.lend_ticket_period_remaining)
        } else {
            binding.root.context.formatTicketPeriod(days)
        }
        // Reassigned on every bind, so a recycled row always reports the value it currently shows.
        binding.root.setOnClickListener {
            onItemClickListener.invoke(days)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodViewHolder {
        val binding =
            NimSimpleListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PeriodViewHolder(binding)
    }
}

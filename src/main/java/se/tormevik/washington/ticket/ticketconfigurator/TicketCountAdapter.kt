/*
 * Lists ticket amounts as BigDecimal values, shows each one with a plural string, and passes the
 * tapped amount to the callback. Items arrive through ListAdapter's submitList, and the diff
 * callback compares amounts by value.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NumberOfTicketsItemBinding

class TicketCountAdapter(
    val onItemClickListener: (amount: BigDecimal) -> Unit
) :
    ListAdapter<BigDecimal, TicketCountAdapter.TicketCountViewHolder>(TicketCountDiffCallback()) {

    inner class TicketCountViewHolder(
        val binding: NumberOfTicketsItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TicketCountViewHolder {
        return TicketCountViewHolder(
            NumberOfTicketsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TicketCountViewHolder, position: Int) {
        val numberOfTicket = getItem(position)
        holder.binding.apply {
            // toInt drops any fraction, so 2.5 picks the plural form for 2 and displays 2. The
            // same int both selects the plural form and fills the format argument.
            ticketTypeName.text =
                root.context.resources.getQuantityString(
                    R.plurals.ticket_configurator_select_number_of_tickets_item,
                    numberOfTicket.toInt(),
                    numberOfTicket.toInt()
                )
            // Copies the displayed text into the row's content description, so screen readers
            // announce the whole row as one item.
            root.contentDescription = ticketTypeName.text

            root.setOnClickListener {
                onItemClickListener.invoke(numberOfTicket)
            }

        }
    }

    /**
     * Both checks use Kotlin's == on BigDecimal, which calls equals and so also compares scale.
     * This means 1 and 1.0 count as different items.
     */
    class TicketCountDiffCallback : DiffUtil.ItemCallback<BigDecimal>() {

        override fun areItemsTheSame(oldItem: BigDecimal, newItem: BigDecimal): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: BigDecimal, newItem: BigDecimal): Boolean {
            return oldItem == newItem
        }

    }
}

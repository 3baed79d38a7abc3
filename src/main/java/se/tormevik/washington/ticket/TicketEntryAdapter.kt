/*
 * Shows ticket entries as list rows with a fixed city icon and a header holding the entry name, or
 * a municipality prompt when the name is missing. Each row's click goes through onEntryClicked,
 * which hands an entry's ticket data to the adapter's callback, or sets the adapter to show all
 * entries when the entry has none.
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.orDefault
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData

internal class TicketEntryAdapter(onItemClickCallback: (ticketData: TicketPrepareData) -> Unit) :
    TicketListAdapter(onItemClickCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder =
        EntryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.nim_list_entry, parent, false)
        )


    inner class EntryViewHolder(itemView: View) : TicketViewHolder(itemView) {
        override fun bind(ticketItem: TicketItem) {
            super.bind(ticketItem)
            itemView.run {
                findViewById<ImageView>(R.id.nimEntryImage).setImageResource(R.drawable.ic_city)

                // The description line is hidden, so each row shows only the icon and the header.
                findViewById<TextView>(R.id.nimEntryDescriptionText).visibility = View.GONE
                findViewById<TextView>(R.id.nimEntryHeaderText).text =
                    ticketItem.name.orDefault(
                        context.getString(R.string.wallet_city_tickets_entry_choose_municipality)
                    )
                setOnClickListener { onEntryClicked(ticketItem, this@EntryViewHolder, this@TicketEntryAdapter, it) }
            }
        }
    }

    private fun onEntryClicked(ticketItem: TicketItem, holder: TicketEntryAdapter.EntryViewHolder, adapter: TicketEntryAdapter, itemView: View) {
        ticketItem.ticketData?.apply {
            onItemClickCallback(this)
        }
            ?: run {
                // An item without ticketData acts as an expander: it sets showingAll on the
                // adapter and does not call the callback.
                adapter.showingAll = true
            }
    }
}

/*
 * Shows campaign ticket offers in a RecyclerView and reports taps by offer id. Items live in a
 * private list that replaceItems swaps wholesale. onCreateViewHolder inflates a nim_list_entry
 * row, and onBindViewHolder passes the name, description and offerId of the item at that position
 * to the holder. The holder's click listener then hands that id to the constructor callback.
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.adapter.CampaignTicketsData

class OfferListAdapter (val onItemClickCallback: (String) -> Unit) : RecyclerView.Adapter<OfferListAdapter.OfferViewHolder>() {

    /**
     * Changed only through replaceItems, which notifies the view right after, so the item count
     * and the bound rows agree.
     */
    private val items = ArrayList<CampaignTicketsData>()

    inner class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(name: String, description: String, offerId: String) {
            itemView.findViewById<TextView>(R.id.nimEntryHeaderText).text = name
            itemView.findViewById<TextView>(R.id.nimEntryDescriptionText).text = description

            // Every row gets the same configured default icon, never an image per offer.
            itemView.findViewById<ImageView>(R.id.nimEntryImage).setImageResource(
                AppContainer.appConfig.defaultIcon)

            // Each bind replaces the listener, so a recycled row reports the offer it currently
            // shows.
            itemView.setOnClickListener { onItemClickCallback(offerId) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        return OfferViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.nim_list_entry, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        items[position].apply {
            holder.bind(name, description, offerId)
        }
    }

    override fun getItemCount() = items.size

    fun replaceItems(list: List<CampaignTicketsData>) {
        this.items.clear()
        this.items.addAll(list)
        // A full refresh with no diffing: every visible row is rebound, and an empty list clears
        // the view.
        notifyDataSetChanged()
    }
}

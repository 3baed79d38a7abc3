/*
 * Lists city ticket entries, each shown with a city icon and a header name, on top of
 * TicketListAdapter, which supplies the click callback and the showingAll flag. Rows inflate a
 * shared list-entry layout with the description line hidden. Tapping an entry that carries ticket
 * data hands that data to the callback; an entry without it sets showingAll instead.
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

internal class CityAdapter(
    onItemClickCallback: (ticketData: TicketPrepareData) -> Unit
) : TicketListAdapter(onItemClickCallback) {

    /**
     * Keys must match ticket names exactly; the null key covers entries without a name.
     */
    private val cityIcons = mapOf(
        "Ängelholm" to R.drawable.ic_angelholm,
        "Eslöv" to R.drawable.ic_eslov,
        "Hässleholm" to R.drawable.ic_hassleholm,
        "Helsingborg" to R.drawable.ic_helsingborg,
        "Kristianstad" to R.drawable.ic_kristianstad,
        "Landskrona" to R.drawable.ic_landskrona,
        "Lund" to R.drawable.ic_lund,
        "Malmö" to R.drawable.ic_malmo,
        "Trelleborg" to R.drawable.ic_trelleborg,
        "Ystad" to R.drawable.ic_ystad,
        "Linköping" to R.drawable.ic_linkoping,
        "Motala" to R.drawable.ic_motala,
        "Norrköping" to R.drawable.ic_norrkoping,
        null to R.drawable.ic_wallet_button_first // entry without a city name
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nim_list_entry, parent, false)
        return CityViewHolder(view)
    }

    inner class CityViewHolder(itemView: View) : TicketViewHolder(itemView) {
        override fun bind(ticketData: TicketItem) {
            super.bind(ticketData)
            itemView.findViewById<ImageView>(R.id.nimEntryImage).apply {
                // Any name missing from the map, such as a different spelling, gets the same icon
                // as the null entry.
                setImageResource(cityIcons[ticketData.name] ?: R.drawable.ic_wallet_button_first)
            }

            itemView.findViewById<TextView>(R.id.nimEntryDescriptionText).apply {
                visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.nimEntryHeaderText).apply {
                text = ticketData.name.orDefault(itemView.context.getString(R.string.wallet_city_tickets_entry_choose_city))
            }

            itemView.setOnClickListener {
                // Because the callback returns Unit, the run branch is reached only when the
                // entry's ticketData is null.
                ticketData.ticketData?.let(onItemClickCallback) ?: run {
                    showingAll = true
                }
            }
        }
    }
}

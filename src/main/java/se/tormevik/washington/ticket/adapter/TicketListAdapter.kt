/*
 * Shows the tickets of one state as wallet cards in a RecyclerView, diffing list updates first by
 * ticket id and then by full equality. Each holder is bound with the ticket wrapped together with
 * a callbacks object, which turns TicketCallbacks selection and change events into the click and
 * menu lambdas. Holders also get a pattern bitmap that is decoded when the first holder is
 * created. Long presses are wired on every bind, so the listener refers to the ticket now at that
 * position.
 */
package se.tormevik.washington.ticket.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.WalletEntryTicketCardBinding
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The tickets of one state as wallet ticket cards: a tap on a card opens the ticket, a long press
 * its context menu, and the card's action button asks for the ticket's menu.
 */
class TicketListAdapter(
    private val ticketState: TicketStatus,
    private val onTicketClicked: (TicketViewModel) -> Unit,
    private val onTicketLongClicked: (TicketViewModel, View) -> Unit,
    private val onTicketMenuRequested: (TicketViewModel) -> Unit,
) : ListAdapter<TicketViewModel, TicketWalletViewHolder>(DiffCallback()) {

    private class DiffCallback : DiffUtil.ItemCallback<TicketViewModel>() {
        /**
         * Matching on id alone means a ticket whose other fields changed counts as the same item,
         * so its card is rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: TicketViewModel, newItem: TicketViewModel): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: TicketViewModel, newItem: TicketViewModel): Boolean = oldItem == newItem
    }

    private val callbacks = object : TicketCallbacks {
        override fun onTicketSelected(newActiveTicketModel: TicketViewModel) = onTicketClicked(newActiveTicketModel)

        override fun onTicketChanged(updatedTicketModel: TicketViewModel) = onTicketMenuRequested(updatedTicketModel)
    }

    /** The cards' pattern, read once from the app's pattern image. */
    private var pattern: Bitmap? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketWalletViewHolder {
        // Decoded only on the first call and reused afterwards. onBindViewHolder depends on this:
        // RecyclerView creates a holder before binding it, so pattern is set by the time pattern!!
        // runs.
        if (pattern == null) pattern = BitmapFactory.decodeResource(parent.resources, R.drawable.ticket_pattern)
        return TicketWalletViewHolder(WalletEntryTicketCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), ticketState)
    }

    override fun onBindViewHolder(holder: TicketWalletViewHolder, position: Int) {
        val ticket = getItem(position)
        holder.bind(TicketWalletData(ticket, callbacks), pattern!!)
        holder.itemView.setOnLongClickListener {
            onTicketLongClicked(ticket, it)
            // Returning true consumes the long press, so the card's ordinary tap does not also
            // fire.
            true
        }
    }
}

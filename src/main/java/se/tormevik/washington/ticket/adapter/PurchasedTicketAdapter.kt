/*
 * Lists recently purchased tickets, each with a buy-again button. submitted lists of
 * PurchasedTicketModel are diffed by PurchasedTicketDiffCallback. onBindViewHolder hands the model
 * at a position to PurchasedTicketViewHolder.bind. bind fills the direction, price name, route,
 * ticket type and traveler views, hiding parts that have no content. The button's click calls
 * onBuyAgainClicked with the bound model. Its accessibility description is put together from the
 * texts already shown in the row.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.hasText
import se.tormevik.washington.databinding.WalletRecentPurchaseBinding
import se.tormevik.washington.ticket.buildPurchasedPriceName
import se.tormevik.washington.ticket.getDirectionText
import se.tormevik.washington.ticket.getRouteText
import se.tormevik.washington.ticket.getTravelerSummary
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.showIf
import se.tormevik.washington.utils.ViewUtils.showIfNotNull
import se.tormevik.washington.view.model.PurchasedTicketModel

class PurchasedTicketAdapter(
    private val onBuyAgainClicked: (purchasedTicketModel: PurchasedTicketModel) -> Unit
) : ListAdapter<PurchasedTicketModel, PurchasedTicketAdapter.PurchasedTicketViewHolder>(PurchasedTicketDiffCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchasedTicketViewHolder {
        val v = WalletRecentPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PurchasedTicketViewHolder(v)
    }

    override fun onBindViewHolder(holder: PurchasedTicketViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Both checks use full equality, so a model that differs in any field counts as a different
     * item rather than as the same item with new contents.
     */
    class PurchasedTicketDiffCallback : DiffUtil.ItemCallback<PurchasedTicketModel>() {
        override fun areContentsTheSame(
                oldItem: PurchasedTicketModel,
                newItem: PurchasedTicketModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
                oldItem: PurchasedTicketModel,
                newItem: PurchasedTicketModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class PurchasedTicketViewHolder(val binding: WalletRecentPurchaseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(purchasedTicketModel: PurchasedTicketModel) {
            with(binding) {

                // The header view of this layout is hidden for every row this adapter binds.
                walletRecentPurchaseHeader.hide()

                val direction = purchasedTicketModel.getDirectionText(root.context)
                // A null direction is shown as empty text, and the view's visibility then follows
                // whether direction was null.
                extraInfo.text = direction.orEmpty()
                extraInfo.showIfNotNull(direction)

                // The price name is built with the wallet_entry_oresund_label string passed in
                // along with the context.
                zoneTitle.text = purchasedTicketModel.buildPurchasedPriceName(root.context, root.context.getString(R.string.wallet_entry_oresund_label))

                stopsInfo.text = purchasedTicketModel.getRouteText(root.context)
                // Visibility is decided after the text is set, from the text itself, so an empty
                // route leaves the stops view hidden.
                stopsInfo.showIf(this.stopsInfo.text.hasText())

                ticketType.text = purchasedTicketModel.localizedTicketType.orEmpty()
                travelerInfo.text = purchasedTicketModel.getTravelerSummary()

                // The listener is set again on every bind, so a recycled holder always reports the
                // model it currently shows.
                buyAgainButton.setOnClickListener { onBuyAgainClicked(purchasedTicketModel) }

                // The description is read from the views' current text. It joins the button, zone,
                // stops, ticket type and traveler texts with ", ". The stops text is included even
                // when that view is hidden, so an empty route leaves an empty segment between two
                // commas.
                AccessibilityHelper.setAccessibilityInfoHandler(buyAgainButton) { _, infoCompat ->
                    val contentDescription = buyAgainButton.text.toString() + ", " +
                                             zoneTitle.text.toString() + ", " +
                                             stopsInfo.text.toString() + ", " +
                                             ticketType.text.toString() + ", " +
                                             travelerInfo.text.toString()
                    infoCompat.contentDescription = contentDescription
                }
            }
        }
    }
}

/*
 * Fills one recent-purchase row of the wallet list from a RecentPurchaseWalletData. The child
 * views are looked up once at construction, and bind rewrites each of them on every call so a
 * recycled row keeps none of the previous item's text. bind derives the direction, price name,
 * route, ticket type and traveller texts from the purchased ticket, shows the header only for
 * highlighted items, and hides the route view when its text is blank. It then points the Buy again
 * button at the item's callback. Finally it gives the button an accessibility description that
 * joins the button label, zone, stops, ticket type and traveller texts with commas, including the
 * stops text even when that view is hidden.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.ticket.buildPurchasedPriceName
import se.tormevik.washington.ticket.getDirectionText
import se.tormevik.washington.ticket.getRouteText
import se.tormevik.washington.ticket.getTravelerSummary
import se.tormevik.washington.inbox.setTextOrHide
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ViewUtils

/**
 * ViewHolder for recent purchase items
 * This class handles the display of recently purchased tickets in the wallet list
 * 
 * @param itemView The root view of the item layout
 */
class RecentPurchaseViewHolder(itemView: View) : BaseWalletViewHolder(itemView) {
    /**
     * These lookups run once per holder; bind only updates the views found here.
     */
    private val headerView: TextView = itemView.findViewById(R.id.walletRecentPurchaseHeader)
    private val zoneView: TextView = itemView.findViewById(R.id.zoneTitle)
    private val stopsView: TextView = itemView.findViewById(R.id.stopsInfo)
    private val extraInfoView: TextView = itemView.findViewById(R.id.extraInfo)
    private val ticketTypeView: TextView = itemView.findViewById(R.id.ticketType)
    private val travelerView: TextView = itemView.findViewById(R.id.travelerInfo)
    private val buyAgainButton: AppCompatButton = itemView.findViewById(R.id.buyAgainButton)

    /**
     * Binds the recent purchase data to the view
     */
    fun bind(data: RecentPurchaseWalletData): Unit = with(itemView.context) {
        with(ViewUtils) {
            // The header is cleared first, and its visibility then follows isHighlightedFlag.
            headerView.clearTextView()
            headerView.visibleOrGone(data.isHighlightedFlag)
        }

        // Bind the data to the view
        val ticket = data.purchasedTicketModel
        // getDirectionText can return null, and the let then skips the assignment. The same value
        // is also passed to setTextOrHide below.
        val directionStr = ticket.getDirectionText(this)
        directionStr?.let { extraInfoView.text = it }

        with(ViewUtils) { extraInfoView.setTextOrHide(directionStr) }
        // The price name is built with the Öresund label taken from the current context's
        // resources.
        zoneView.text = data.purchasedTicketModel.buildPurchasedPriceName(
            context = this,
            oresundLabel = getString(R.string.wallet_entry_oresund_label)
        )
        stopsView.text = ticket.getRouteText(context = this)
        // A missing localized ticket type is shown as an empty string rather than left at the
        // previous item's text.
        ticketTypeView.text = data.purchasedTicketModel.localizedTicketType ?: ""
        travelerView.text = ticket.getTravelerSummary()

        // Set up buy again button click listener
        buyAgainButton.setOnClickListener { data.onButtonClickCallback.invoke() }

        // Hide stops text if it's blank
        if (stopsView.text.isNullOrBlank()) {
            // Visibility is set in both branches so that a row hidden for a blank route becomes
            // visible again when it is rebound with a route.
            stopsView.visibility = View.GONE
        } else {
            stopsView.visibility = View.VISIBLE
        }

        // Create accessibility description
        val accessibilityText = StringBuilder()
            .append(buyAgainButton.text.toString())
            .append(", ")
            .append(zoneView.text.toString())
            .append(", ")
            .append(stopsView.text.toString())
            .append(", ")
            .append(ticketTypeView.text.toString())
            .append(", ")
            .append(travelerView.text.toString())

        // Set accessibility information
        AccessibilityHelper.setAccessibilityInfoHandler(buyAgainButton) {_, info ->
            info.contentDescription = accessibilityText
        }
    }
}

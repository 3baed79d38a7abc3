/*
 * Binds one wallet row layout for either a special-ticket entry or a text entry, using view
 * references looked up once at construction. Each bind method sets visibility for every optional
 * view, and sets or clears the card's click listener. This way a recycled row never keeps state
 * from the entry it showed before.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.widget.TextView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.utils.ViewUtils.markAsHeader
import se.tormevik.washington.utils.ViewUtils.showIf
import se.tormevik.washington.utils.ViewUtils.showIfNotNull

internal class WalletEntryViewHolder(itemView: View) : BaseWalletViewHolder(itemView) {
    private val headerView: TextView = itemView.findViewById(R.id.walletAdapterHeader)
    private val titleView: TextView = itemView.findViewById(R.id.walletAdapterTitle)
    private val indicatorView: TextView = itemView.findViewById(R.id.walletAdapterIndicator)
    private val badgeView: TextView = itemView.findViewById(R.id.walletAdapterIndicatorBadge)
    private val cardView: View = itemView.findViewById(R.id.walletAdapterCardView)
    private val cardSpaceTopView: View = itemView.findViewById(R.id.walletAdapterCardSpaceTop)
    private val cardSpaceBottomView: View = itemView.findViewById(R.id.walletAdapterCardSpaceBottom)

    fun bindSpecialTicket(data: SingleSpecialTicketEntryWalletData) {
        // The title is formatted into the wallet_entry_special_tickets_one_entry string with
        // data.title as the argument.
        titleView.text = titleView.context.getString(R.string.wallet_entry_special_tickets_one_entry, data.title)

        // Everything except the title is hidden explicitly, because a recycled row may have shown
        // them for a text entry.
        titleView.visibility = View.VISIBLE
        badgeView.visibility = View.GONE
        headerView.visibility = View.GONE
        indicatorView.visibility = View.GONE
        cardSpaceTopView.visibility = View.GONE
        cardSpaceBottomView.visibility = View.GONE

        val onClick = data.onClick
        if(onClick != null) {
            cardView.setOnClickListener{
                onClick()
            }
        }
        else {
            // Clearing the listener stops a recycled row from firing an earlier entry's action.
            cardView.setOnClickListener(null)
        }
    }

    fun bindTextItem(data: TextWalletData) {
        titleView.setText(data.titleResId)

        // With a null headerResId the old header text stays in the view. Visibility then goes by
        // showIfNotNull on the same null value.
        data.headerResId?.let { headerView.setText(it) }
        headerView.markAsHeader()
        headerView.showIfNotNull(data.headerResId)

        data.indicatorCount?.let { indicatorView.text = it.toString() }
        indicatorView.showIfNotNull(data.indicatorCount)

        // Badge text is set only for a non-null count, using the count both to pick the plural
        // form and as the formatted number.
        data.badgeCount?.let { badgeView.text = badgeView.context.resources.getQuantityString(R.plurals.wallet_new_tickets_badge, it, it) }
        // The badge needs an indicator and hides on zero; a null badgeCount counts as zero.
        badgeView.showIf((data.indicatorCount != null) && ((data.badgeCount ?: 0) != 0))

        // Both spacer views follow the same flag, so they are always shown or hidden together.
        cardSpaceTopView.showIf(data.cardSpaceVisible)
        cardSpaceBottomView.showIf(data.cardSpaceVisible)

        val onClick = data.onClick
        if(onClick != null) {
            cardView.setOnClickListener { onClick() }
        }
        else {
            cardView.setOnClickListener(null)
        }
    }
}

/*
 * Builds and displays the ticket wallet list: `submitTickets` turns tickets, purchases and
 * campaigns into an ordered list of `WalletAdapterData` entries, and `ListAdapter` diffs it
 * against the shown list. Each entry's `type` ordinal is its view type, which picks a holder and
 * layout in `onCreateViewHolder`. `onBindViewHolder` then pairs that holder with the matching data
 * class. Timer-style refreshes go through `refreshTicketCards`, which sends a string payload that
 * only ticket holders handle, so ticket cards update without a full rebind.
 */
package se.tormevik.washington.ticket

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.databinding.ConnectOptionListItemBinding
import se.tormevik.washington.databinding.WalletEntryPromotedCampaignCardBinding
import se.tormevik.washington.databinding.WalletEntryTicketCardBinding
import se.tormevik.washington.ticket.adapter.BaseWalletViewHolder
import se.tormevik.washington.ticket.adapter.BuyTicketWalletData
import se.tormevik.washington.ticket.adapter.CampaignTicketsData
import se.tormevik.washington.ticket.adapter.ConnectTicketsViewHolder
import se.tormevik.washington.ticket.adapter.NoTicketsSmallState
import se.tormevik.washington.ticket.adapter.NoUsedTicketsState
import se.tormevik.washington.ticket.adapter.OngoingPurchaseViewHolder
import se.tormevik.washington.ticket.adapter.PendingPurchaseWalletData
import se.tormevik.washington.ticket.adapter.PromotedCampaignViewHolder
import se.tormevik.washington.ticket.adapter.PromotedCampaignWalletData
import se.tormevik.washington.ticket.adapter.RecentPurchaseViewHolder
import se.tormevik.washington.ticket.adapter.RecentPurchaseWalletData
import se.tormevik.washington.ticket.adapter.SingleSpecialTicketEntryWalletData
import se.tormevik.washington.ticket.adapter.TextWalletData
import se.tormevik.washington.ticket.adapter.TicketWalletData
import se.tormevik.washington.ticket.adapter.TicketWalletViewHolder
import se.tormevik.washington.ticket.adapter.UnconnectedTicketsData
import se.tormevik.washington.ticket.adapter.UnconnectedTicketsViewHolder
import se.tormevik.washington.ticket.adapter.WalletAdapterData
import se.tormevik.washington.ticket.adapter.WalletAdapterData.WalletAdapterItemType
import se.tormevik.washington.ticket.adapter.WalletCardsViewHolder
import se.tormevik.washington.ticket.adapter.WalletEntryViewHolder
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * `ticketState` decides which tab the list shows in `submitTickets` and is passed to every ticket
 * holder. `pattern` is the same bitmap for every ticket card bound here.
 */
@StabilityInferred(parameters = 0)
class TicketAdapter(
    val ticketState: TicketStatus,
    val pattern: Bitmap,
    private val ticketCardClickListener: TicketCallbacks,
    private val menuListener: PurchaseCallbacks,
    private val buyButtonMapper: BaseTicketActions,
) : ListAdapter<WalletAdapterData, BaseWalletViewHolder>(DiffCallback()) {

    /**
     * Items count as the same entry when `matches` says so, and an entry is rebound only when
     * `equals` also differs.
     */
    private class DiffCallback : DiffUtil.ItemCallback<WalletAdapterData>() {

        override fun areItemsTheSame(
            oldItem: WalletAdapterData,
            newItem: WalletAdapterData
        ): Boolean {
            return oldItem.matches(newItem)
        }

        override fun areContentsTheSame(
            oldItem: WalletAdapterData,
            newItem: WalletAdapterData
        ): Boolean {
            return oldItem == newItem
        }
    }
    private fun mutableListOfCampaigns(
        mutableList: MutableList<WalletAdapterData>,
        promotedCampaigns: List<CampaignTicketsData>,
        specialTickets: List<CampaignTicketsData>
    ) {
        mutableList.apply {
            buyButtonMapper.apply {
                // Inside `buyButtonMapper.apply`, `this` is the mapper, so the buy entry gets the
                // `BaseTicketActions`, while `add` still goes to the outer `mutableList` receiver.
                add(BuyTicketWalletData(this))
                // Copying `pendingAction` to a local `val` lets the null check smart-cast it. The
                // lambda also keeps the action held at build time, even if the property changes
                // later.
                val localPendingAction = pendingAction
                if (null != localPendingAction) {
                    add(
                        TextWalletData(
                            R.string.wallet_entry_choose_stops,
                            onClick = {
                                localPendingAction.invoke()
                            }
                        )
                    )
                }
            }
            // One card is added per promoted campaign, in input order. Tapping it opens special
            // tickets with that campaign's `offerId`.
            promotedCampaigns.forEach { promotedCampaignsData ->
                add(PromotedCampaignWalletData(promotedCampaignsData) {
                    buyButtonMapper.actions.onSpecialTicketsClick(
                        promotedCampaignsData.offerId
                    )
                })
            }
            // Here `this` is `mutableList`, so special-ticket entries always come after the buy
            // entry and the promoted campaigns.
            addSpecialTicketItems(this, specialTickets)
        }
    }

    private fun addSpecialTicketItems(
        list: MutableList<WalletAdapterData>,
        specialTickets: List<CampaignTicketsData>
    ) {
        // With zero special tickets nothing is added. With one, a named entry opens that offer
        // directly. With two or more, a generic text entry calls `onSpecialTicketsClick(null)`
        // instead of naming an offer.
        if (specialTickets.size == 1) {
            val specialTicket = specialTickets.first()
            list.add(SingleSpecialTicketEntryWalletData(
                specialTicket.name
            ) {
                buyButtonMapper.actions.onSpecialTicketsClick(
                    specialTicket.offerId
                )
            })
        } else if (specialTickets.size > 1) {
            list.add(TextWalletData(R.string.wallet_entry_special_tickets, onClick = {
                buyButtonMapper.actions.onSpecialTicketsClick(null)
            }))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, and `onCreateViewHolder` maps it back with
        // `values()[viewType]`. The two stay consistent only because both use the same enum order.
        return currentList[position].type.ordinal
    }

    fun findBuyTicketPosition(): Int? {
        // This is a linear scan that returns the first `BUY_TICKET` position, or null when the
        // list has none.
        for (position in 0 until itemCount) {
            if (getItemViewType(position) == WalletAdapterItemType.BUY_TICKET.ordinal)
                return position
        }
        return null
    }

    override fun onBindViewHolder(holder: BaseWalletViewHolder, position: Int) {
        // `UnconnectedTicketsViewHolder` holds the fixed empty-state layouts and is never bound.
        // For other holders, data of an unexpected class is skipped silently rather than failing.
        if (holder !is UnconnectedTicketsViewHolder) {
            // `WalletEntryViewHolder` serves both `SIMPLE_TEXT` and `SPECIAL_TICKETS`, so both
            // data classes are checked on it.
            if (holder is WalletEntryViewHolder) {
                val textWalletItem = currentList[position]
                if (textWalletItem is TextWalletData)
                    holder.bindTextItem(textWalletItem)

                val specialTicket = currentList[position]
                if (specialTicket is SingleSpecialTicketEntryWalletData)
                    holder.bindSpecialTicket(specialTicket)
            } else if (holder is PromotedCampaignViewHolder) {
                val promotedCampaign = currentList[position]
                if (promotedCampaign is PromotedCampaignWalletData) {
                    holder.bind(promotedCampaign)
                }
            } else if (holder is RecentPurchaseViewHolder) {
                val recentPurchase = currentList[position]
                if (recentPurchase is RecentPurchaseWalletData)
                    holder.bind(recentPurchase)
            } else if (holder is TicketWalletViewHolder) {
                val walletTicket = currentList[position]
                if (walletTicket is TicketWalletData)
                    holder.bind(walletTicket, pattern)
            } else if (holder is ConnectTicketsViewHolder) {
                val walletTicket = currentList[position]
                if (walletTicket is UnconnectedTicketsData)
                    holder.bind(walletTicket)
            } else if (holder is WalletCardsViewHolder) {
                val walletTicket = currentList[position]
                if (walletTicket is BuyTicketWalletData)
                    holder.bind(walletTicket)
            } else if (holder is OngoingPurchaseViewHolder) {
                val ongoingPurchase = currentList[position]
                if (ongoingPurchase is PendingPurchaseWalletData)
                    holder.bind(ongoingPurchase)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseWalletViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // With payloads, only the tick payload on ticket cards does anything; other payloads and
        // holders are left untouched. An empty payload list goes to `super`, which does the full
        // bind.
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                // This string must match the payload sent by `refreshTicketCards`.
                if (it == "TICK_UPDATE_PAYLOAD") {
                    if (holder is TicketWalletViewHolder) {
                        val walletTicket = currentList[position]
                        if (walletTicket is TicketWalletData)
                            holder.refresh(walletTicket)
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseWalletViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The `when` covers every enum value, so each item type has a layout. `SIMPLE_TEXT` and
        // `SPECIAL_TICKETS` share the text card, and both empty states share a holder class.
        return when(WalletAdapterItemType.values()[viewType]) {
            WalletAdapterItemType.NO_TICKETS_SMALL ->
                UnconnectedTicketsViewHolder(layoutInflater.inflate(R.layout.wallet_entry_no_tickets_small, parent, false))
            WalletAdapterItemType.SIMPLE_TEXT ->
                WalletEntryViewHolder(layoutInflater.inflate(R.layout.wallet_entry_text_card, parent, false))
            WalletAdapterItemType.PROMOTED_CAMPAIGNS ->
                PromotedCampaignViewHolder(WalletEntryPromotedCampaignCardBinding
                    .inflate(layoutInflater, parent, false))
            WalletAdapterItemType.SPECIAL_TICKETS ->
                WalletEntryViewHolder(layoutInflater.inflate(R.layout.wallet_entry_text_card, parent, false))
            WalletAdapterItemType.RECENT_PURCHASE ->
                RecentPurchaseViewHolder(layoutInflater.inflate(R.layout.wallet_entry_recent_ticket_purchase, parent, false))
            WalletAdapterItemType.TICKET ->
                TicketWalletViewHolder(WalletEntryTicketCardBinding.inflate(layoutInflater, parent, false), ticketState)
            WalletAdapterItemType.UNCONNECTED_TICKETS ->
                ConnectTicketsViewHolder(ConnectOptionListItemBinding.inflate(layoutInflater, parent, false))
            WalletAdapterItemType.BUY_TICKET ->
                WalletCardsViewHolder(layoutInflater.inflate(R.layout.wallet_entry_buy_tickets, parent, false))
            WalletAdapterItemType.PENDING_PURCHASE ->
                OngoingPurchaseViewHolder(layoutInflater.inflate(R.layout.wallet_entry_ongoing_purchase, parent, false))
            WalletAdapterItemType.NO_USED_TICKETS ->
                UnconnectedTicketsViewHolder(layoutInflater.inflate(R.layout.wallet_entry_empty_used_tickets, parent, false))
        }
    }

    override fun onViewAttachedToWindow(holder: BaseWalletViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Rotation is started on every attach, so an ongoing-purchase card scrolled back into view
        // animates again.
        if(holder is OngoingPurchaseViewHolder) {
            holder.startRotation()
        }
    }

    override fun onViewRecycled(holder: BaseWalletViewHolder) {
        if(holder is TicketWalletViewHolder) {
            // Traveler views are cleared when a ticket holder is recycled, so views from its
            // previous ticket don't pile up when it is reused for another one.
            holder.itemView.findViewById<ViewGroup>(R.id.travelerContainer)?.removeAllViews()
        }
        super.onViewRecycled(holder)
    }

    fun refreshTicketCards() {
        val items = currentList

        // The payload covers the span from the first to the last ticket entry. For example, with
        // [pending, ticket, ticket, text], the span is first=1, last=2, so count = 2-1+1 = 2.
        val firstIndex = items.indexOfFirst {
            it.type == WalletAdapterItemType.TICKET
        }

        val lastIndex = items.indexOfLast {
            it.type == WalletAdapterItemType.TICKET
        }

        // Any non-ticket entries inside the span also receive the payload, but the payload bind
        // ignores them.
        if (firstIndex != -1 && lastIndex != -1 && firstIndex <= lastIndex) {
            notifyItemRangeChanged(firstIndex, lastIndex - firstIndex + 1, "TICK_UPDATE_PAYLOAD")
        }
    }

    fun refreshTicket(ticketId: String) {
        val items = currentList
        // This does a full rebind, without a payload, of the first ticket whose view model id
        // matches. An unknown id changes nothing.
        items.filterIsInstance<TicketWalletData>()
            .firstOrNull { it.viewModel.id == ticketId }
            ?.let { item ->
                val index = items.indexOf(item)
                notifyItemChanged(index)
            }
    }

    fun submitTickets(
        tickets: List<TicketViewModel>,
        purchased: List<PurchasedTicketModel>,
        includeConnectToLogin: Boolean,
        promotedCampaigns: List<CampaignTicketsData>,
        specialTickets: List<CampaignTicketsData>,
        includePendingPurchase: Boolean
    ) {
        // The list is rebuilt from scratch on every call. Entry order is set by the order of the
        // `add` calls below.
        val topList = mutableListOf<WalletAdapterData>()

        if (includePendingPurchase)
            topList.add(PendingPurchaseWalletData(
                onClickCallback = { menuListener.onFailure() }
            ))

        // The connect entry appears only when the caller asks for it and `LogoutManager` reports a
        // logged-in user.
        if (includeConnectToLogin && LogoutManager.isLoggedIn())
            topList.add(UnconnectedTicketsData({
                menuListener.onClose()
            }))

        // On the `UNUSED` or `USED` tab, the list holds only tickets in that state, or
        // `NoUsedTicketsState` when there are none. Campaigns, purchases and the buy entry are
        // never added on these tabs.
        if (ticketState == TicketStatus.UNUSED || ticketState == TicketStatus.USED) {
            val stateList = tickets.filter {
                it.getState() == ticketState
            }.filterByStates(listOf(ticketState))
            topList.addAll(stateList.map { TicketWalletData(it, ticketCardClickListener) })
            if (stateList.isEmpty())
                topList.add(NoUsedTicketsState())
        } else {
            // For any other state, the list gets active tickets first, then a summary entry for
            // unused tickets, then campaigns and recent purchases.
            val unusedTickets = tickets.filter {
                it.getState() == TicketStatus.UNUSED
            }
            val ticketCount = unusedTickets.size

            val activeTickets = tickets.filter {
                it.getState() == TicketStatus.ACTIVE
            }.sortedBy { it.validTo }

            // For example, 3 unused tickets of which 1 is unviewed gives `ticketCount` 3 and
            // `unviewedTicketCount` 1, and both numbers are shown on the summary entry.
            val unviewedTicketCount =
                tickets.filter {
                    it.getState() == TicketStatus.UNUSED &&
                            !it.hasBeenViewed
                }.size

            // The small empty state is used only when there are neither unused nor active tickets.
            // The campaigns and purchases below are still added.
            if (ticketCount == 0 && activeTickets.isEmpty())
                topList.add(NoTicketsSmallState())
            else {
                topList.addAll(activeTickets.map { TicketWalletData(it, ticketCardClickListener) })

                if (ticketCount > 0) {
                    topList.add(
                        TextWalletData(
                            R.string.wallet_unused_tickets_title,
                            null,
                            ticketCount,
                            unviewedTicketCount,
                            onClick = { menuListener.onStart() })
                    )
                }
            }
            mutableListOfCampaigns(topList, promotedCampaigns, specialTickets)

            // At most the first three purchases are shown, and only the first one is flagged by
            // `index == 0`.
            purchased.take(3).forEachIndexed { index, it ->
                topList.add(RecentPurchaseWalletData(it, index == 0, onButtonClickCallback = { menuListener.onPurchased(it) }))
            }

            // The link to used tickets is added only on the `ACTIVE` tab, not for other statuses
            // that reach this branch.
            if (ticketState == TicketStatus.ACTIVE)
                topList.add(TextWalletData(R.string.wallet_used_tickets_title, cardSpaceVisible = true, onClick = { menuListener.onSuccess() }))
        }

        // `submitList` diffs against the current list with `DiffCallback` and then updates only
        // the entries that changed.
        submitList(topList)
    }
}

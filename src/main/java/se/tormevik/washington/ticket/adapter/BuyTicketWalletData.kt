/*
 * Wallet list entry whose type is always BUY_TICKET. It carries the BaseTicketActions given as
 * buyButtonMapper to whoever binds it.
 */
package se.tormevik.washington.ticket.adapter

import se.tormevik.washington.ticket.BaseTicketActions
import se.tormevik.washington.ticket.adapter.WalletAdapterData.WalletAdapterItemType

internal class BuyTicketWalletData(val buyButtonMapper: BaseTicketActions) : WalletAdapterData() {
    private val _type: WalletAdapterItemType = WalletAdapterItemType.BUY_TICKET
    override val type: WalletAdapterItemType get() = _type
}

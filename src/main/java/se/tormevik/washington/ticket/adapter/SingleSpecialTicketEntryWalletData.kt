/*
 * Wallet list entry of type SPECIAL_TICKETS that holds a title and an optional click action.
 * Equality and hashing cover the parent's checks, title and type only. Two entries that differ
 * just in onClick are therefore equal and hash alike.
 */
package se.tormevik.washington.ticket.adapter

import se.tormevik.washington.ticket.adapter.WalletAdapterData.WalletAdapterItemType

class SingleSpecialTicketEntryWalletData(val title: String, val onClick: (() -> Unit)? = null) : WalletAdapterData() {
    private val _type: WalletAdapterItemType = WalletAdapterItemType.SPECIAL_TICKETS
    override val type: WalletAdapterItemType get() = _type


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match is required, so a subclass instance never equals this one.
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as SingleSpecialTicketEntryWalletData

        if (title != other.title) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}

/*
 * Base type for wallet list items; each item is tagged with a WalletAdapterItemType that, together
 * with the runtime class, defines equality.
 */
package se.tormevik.washington.ticket.adapter

abstract class WalletAdapterData {
    enum class WalletAdapterItemType {
        NO_TICKETS_SMALL,
        SIMPLE_TEXT,
        PROMOTED_CAMPAIGNS,
        SPECIAL_TICKETS,
        RECENT_PURCHASE,
        TICKET,
        UNCONNECTED_TICKETS,
        BUY_TICKET,
        PENDING_PURCHASE,
        NO_USED_TICKETS
    }

    /**
     * All walletAdapter items have to have a type
     */
    abstract val type: WalletAdapterItemType

    /**
     * By default two items match when they are equal, that is, the same class and the same type.
     */
    open fun matches(data: WalletAdapterData): Boolean = this == data

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Items with the same type but different classes are never equal.
        if (javaClass != other?.javaClass) return false

        if (type != (other as WalletAdapterData).type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}

package se.tormevik.washington.ticket.adapter

import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.PurchasedTicketModel

/**
 * Wallet list item for a recent purchase
 * @property purchasedTicketModel The actual ticket data
 * @property isHighlighted Whether the recent purchase header is shown
 * @property onButtonClickCallback Callback for when the Buy again button is clicked
 */
class RecentPurchaseWalletData(
    val purchasedTicketModel: PurchasedTicketModel,
    private val isHighlighted: Boolean = false,
    val onButtonClickCallback: () -> Unit
) : WalletAdapterData() {

    override val type = WalletAdapterData.WalletAdapterItemType.RECENT_PURCHASE

    /**
     * Computed once at construction; true only with a direction and a transport mode other than
     * UNDEFINED.
     */
    private val hasValidTicketType: Boolean =
        purchasedTicketModel.direction != null && purchasedTicketModel.transportMode != null && purchasedTicketModel.transportMode != ZoneUtils.TransportMode.UNDEFINED

    val isHighlightedFlag: Boolean get() = isHighlighted

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The superclass result is included, so equality also depends on WalletAdapterData's own
        // equals.
        if (!super.equals(other)) return false

        other as RecentPurchaseWalletData

        if (purchasedTicketModel != other.purchasedTicketModel) return false
        if (isHighlighted != other.isHighlighted) return false
        if (type != other.type) return false
        if (hasValidTicketType != other.hasValidTicketType) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, starting from super.hashCode, so equal items always hash
        // equally.
        var result = super.hashCode()
        result = 31 * result + purchasedTicketModel.hashCode()
        result = 31 * result + isHighlighted.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + hasValidTicketType.hashCode()
        return result
    }
}

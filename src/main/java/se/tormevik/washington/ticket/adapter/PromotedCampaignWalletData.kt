/*
 * List item for promoted campaigns holding the campaign data and a click callback.
 */
package se.tormevik.washington.ticket.adapter

class PromotedCampaignWalletData(
    private val campaignTickets: CampaignTicketsData,
    private val onButtonClick: () -> Unit
) : WalletAdapterData() {

    override val type = WalletAdapterItemType.PROMOTED_CAMPAIGNS

    fun getCampaignTickets() = campaignTickets

    fun getOnButtonClick() = onButtonClick

    /**
     * Items are equal when they have the same class, the same type (checked in super) and equal
     * campaignTickets. The click callback is ignored, so an item rebuilt with a new lambda still
     * compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PromotedCampaignWalletData

        if (campaignTickets != other.campaignTickets) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + campaignTickets.hashCode()
        // type already feeds super.hashCode(), so mixing it in again keeps hashCode consistent
        // with equals.
        result = 31 * result + type.hashCode()
        return result
    }
}

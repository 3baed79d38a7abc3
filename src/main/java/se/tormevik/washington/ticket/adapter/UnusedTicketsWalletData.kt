/*
 * Immutable pair of nullable counts for the unused-tickets card's indicator and badge.
 */
package se.tormevik.washington.ticket.adapter

data class UnusedTicketsWalletData(
    private val indicator: Int? = null,
    private val indicatorBadge: Int? = null,
) {
    fun getIndicatorValue() = indicator
    fun getIndicatorBadgeValue() = indicatorBadge
}

/*
 * List entry of the unconnected-tickets type, carrying only an optional click action.
 */
package se.tormevik.washington.ticket.adapter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class UnconnectedTicketsData(val clickAction: (() -> Unit)? = null): WalletAdapterData() {
    override val type: WalletAdapterItemType = WalletAdapterItemType.UNCONNECTED_TICKETS
}

/*
 * Wallet list item for a pending purchase that carries only its click callback; its equality comes
 * from WalletAdapterData.
 */
package se.tormevik.washington.ticket.adapter

class PendingPurchaseWalletData(
    private val onClickCallback: () -> Unit
) : WalletAdapterData() {
    override val type = WalletAdapterItemType.PENDING_PURCHASE


    fun getOnClickCallback(): () -> Unit {
        return onClickCallback
    }
}

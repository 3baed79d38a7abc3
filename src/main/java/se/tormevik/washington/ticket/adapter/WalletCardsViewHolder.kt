/*
 * Binds a wallet row of three cards to BuyTicketWalletData. The header is passed to markAsHeader,
 * and each card click runs one of the data's buyButtonMapper actions: primary for the first card,
 * secondary for the second and dismiss for the third.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.widget.TextView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.utils.ViewUtils.markAsHeader

class WalletCardsViewHolder(itemView: View) : BaseWalletViewHolder(itemView) {

    private val header: TextView = itemView.findViewById(R.id.walletAdapterHeader)
    private val firstCard: View = itemView.findViewById(R.id.walletAdapterFirstCard)
    private val secondCard: View = itemView.findViewById(R.id.walletAdapterSecondCard)
    private val thirdCard: View = itemView.findViewById(R.id.walletAdapterThirdCard)

    /**
     * The listeners capture this data, so rebinding a recycled holder replaces them and later
     * clicks act on the new entry.
     */
    internal fun bind(data: BuyTicketWalletData){
        header.markAsHeader()
        firstCard.setOnClickListener{
            onFirstCardClicked(data, it)
        }
        secondCard.setOnClickListener{
            onSecondCardClicked(data, it)
        }
        thirdCard.setOnClickListener{
            onThirdCardClicked(data, it)
        }
    }

    private fun onFirstCardClicked(entry: BuyTicketWalletData, view: View){
        entry.buyButtonMapper.primaryAction.invoke()
    }

    private fun onSecondCardClicked(entry: BuyTicketWalletData, view: View){
        entry.buyButtonMapper.secondaryAction.invoke()
    }

    private fun onThirdCardClicked(entry: BuyTicketWalletData, view: View){
        entry.buyButtonMapper.dismissAction.invoke()
    }
}

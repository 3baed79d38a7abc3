/*
 * ToggleAdapter for a wallet section card whose title depends on the section type given at
 * construction. Each bound holder hides header, badge and indicator. It shows the top and bottom
 * spacing only when the type is not CHOOSE_STOPS and calls the click callback with null on tap.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.WalletEntryTextCardBinding
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.ToggleAdapter

class WalletSectionAdapter(
    private var type: WalletSectionType,
    private val onButtonClicked: (String?) -> Unit
) : ToggleAdapter<WalletSectionAdapter.WalletSectionViewHolder>() {

    enum class WalletSectionType {
        USED_TICKETS,
        CHOOSE_STOPS
    }

    inner class WalletSectionViewHolder(val binding: WalletEntryTextCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * As an inner class, the holder reads the adapter's type when bind runs, so rebinding
         * picks up the current value of the var.
         */
        fun bind() {
            with(binding) {
                ViewUtils.hide(walletAdapterHeader)
                walletAdapterTitle.text =
                    when (type) {
                        WalletSectionType.USED_TICKETS ->
                            root.context.getString(
                                R.string.wallet_used_tickets_title
                            )

                        WalletSectionType.CHOOSE_STOPS ->
                            root.context.getString(
                                R.string.wallet_entry_choose_stops
                            )
                    }

                ViewUtils.hide(walletAdapterIndicatorBadge)

                ViewUtils.hide(walletAdapterIndicator)

                ViewUtils.resetView(walletAdapterArrow)

                // On enum constants !== is an identity check; with one constant per value it gives
                // the same result as !=. CHOOSE_STOPS cards lose both spacers.
                ViewUtils.showIf(
                    walletAdapterCardSpaceTop,
                    type !== WalletSectionType.CHOOSE_STOPS
                )
                ViewUtils.showIf(
                    walletAdapterCardSpaceBottom,
                    type !== WalletSectionType.CHOOSE_STOPS
                )

                walletAdapterCardView.setOnClickListener {
                    // This always passes null, so the String? parameter carries no value from this
                    // card.
                    onButtonClicked.invoke(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletSectionViewHolder {
        return WalletSectionViewHolder(
            WalletEntryTextCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * position is not read; every row renders the same card.
     */
    override fun onBindViewHolder(holder: WalletSectionViewHolder, position: Int) {
        holder.bind()
    }

}

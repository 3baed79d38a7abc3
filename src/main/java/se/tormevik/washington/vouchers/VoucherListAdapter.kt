/*
 * Shows vouchers in a RecyclerView list. Each row shows a lock icon when the voucher is
 * connectable, its code, a relative expiry countdown tinted as a warning when isAboutToExpire
 * holds, and its formatted amount, along with a spoken description for accessibility. The diff
 * callback matches rows by voucher id and rebinds a row only when its amount or connectability
 * changes.
 */
package se.tormevik.washington.vouchers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.databinding.VoucherItemBinding
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ViewUtils

class VoucherListAdapter(
    private val onVoucherLongClick: (Voucher) -> Unit = {}
) : ListAdapter<Voucher, VoucherListAdapter.VoucherViewHolder>(VoucherListAdapter.VoucherDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val binding = VoucherItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )

        return VoucherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class VoucherViewHolder(
        private val binding: VoucherItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets every view on each call, both showing and hiding the lock icon, because recycled
         * holders keep whatever an earlier voucher left on them.
         */
        fun bind(voucher: Voucher) {
            with(binding) {
                ViewUtils.showIf(voucherLockIcon, voucher.isConnectable())
                voucherCode.text = voucher.voucherCode
                validityPeriod.apply {
                    text = root.context.getString(
                        R.string.vouchers_item_valid_countdown,
                        DateUtils.formatRelativeDateTime(voucher.validToDate, false),
                    )
                    setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            if (voucher.isAboutToExpire()) R.color.voucherAboutToExpired else R.color.text_default,
                        ),
                    )
                }

                // This must be set before the content description below, which reads this
                // formatted text back.
                voucherAmount.text =
                    PriceFormatter.formatPrice(voucher.amount2, root.context)

                // Screen readers get the code with its characters spaced out, the amount text
                // already shown, and the countdown formatted with the flag set to true instead of
                // false as on screen.
                root.contentDescription = root.context.getString(
                    R.string.content_description_voucher,
                    with(AccessibilityHelper) { voucher.voucherCode.spaceOutCharacters() },
                    voucherAmount.text,
                    root.context.getString(
                        R.string.vouchers_item_valid_countdown,
                        DateUtils.formatRelativeDateTime(voucher.validToDate, true),
                    ),
                )
            }
        }

        private fun onLongClick(voucher: Voucher, view: View): Boolean {
            onVoucherLongClick(voucher)
            return true
        }
    }

    class VoucherDiffCallback : DiffUtil.ItemCallback<Voucher>() {
        override fun areItemsTheSame(oldItem: Voucher, newItem: Voucher): Boolean {
            return oldItem.voucherId == newItem.voucherId
        }

        /**
         * The code and validToDate are not compared, so a voucher whose only change is its expiry
         * keeps its old row.
         */
        override fun areContentsTheSame(oldItem: Voucher, newItem: Voucher): Boolean {
            return oldItem.amount2 == newItem.amount2 && oldItem.isConnectable() == newItem.isConnectable()
        }
    }
}

/*
 * Renders payment options as RecyclerView rows from a list of PaymentOptionListItem wrappers
 * submitted through ListAdapter. A constructor flag picks one row layout for every row of an
 * adapter instance. onBindViewHolder hands each item's PaymentOption to the matching holder, which
 * fills the icon and texts and wires clicks to the constructor callbacks. The diff callback pairs
 * rows by payment id and rebinds a paired row only when one of its bound status or text fields
 * changes.
 */
package se.tormevik.washington.ticket.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.databinding.PaymentAddOptionBinding
import se.tormevik.washington.databinding.PaymentOptionBinding
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible

/**
 * showAddOption is fixed for the adapter's lifetime, so one adapter never mixes row layouts; both
 * callbacks do nothing when the caller omits them.
 */
class PaymentOptionsAdapter(private val showAddOption: Boolean = false, private val onSelectPaymentOption: (PaymentOption) -> Unit = {}, private val onAddPaymentOption: () -> Unit = {}) :
    ListAdapter<PaymentOptionListItem, RecyclerView.ViewHolder>(PaymentOptionDiffCallback()) {

    // viewType is ignored: with showAddOption true every row inflates the add layout, otherwise
    // every row is a regular option row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (showAddOption) {
            val binding = PaymentAddOptionBinding.inflate(inflater, parent, false)
            AddOptionViewHolder(binding)
        } else {
            val binding = PaymentOptionBinding.inflate(inflater, parent, false)
            PaymentOptionViewHolder(binding)
        }
    }

    // Both branches pass only the wrapped PaymentOption; onCreateViewHolder creates only these two
    // holder types, so one branch always runs.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val payItem = getItem(position).paymentOption
        when (holder) {
            is PaymentOptionViewHolder -> {
                holder.bind(payItem)
            }

            is AddOptionViewHolder -> {
                holder.bind(payItem)
            }
        }
    }

    inner class AddOptionViewHolder(private val binding: PaymentAddOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(paymentOption: PaymentOption) {
            // The handler ignores which option the row shows and just calls onAddPaymentOption.
            binding.root.setOnClickListener {
                onAddPaymentOption()
            }

            binding.icon.setImageResource(paymentOption.ui.iconRes)
            binding.title.setText(paymentOption.ui.getHeaderText(PaymentOptionMode.SELECT))
            // This runs after setText, so the accessibility description copies the title just set
            // rather than the old title of a recycled row.
            binding.root.contentDescription = binding.title.text
        }
    }

    inner class PaymentOptionViewHolder(private val binding: PaymentOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(paymentOption: PaymentOption) {
            val context = binding.root.context
            var mode = PaymentOptionMode.SELECT
            binding.root.apply{
                contentDescription = paymentOption.ui.getAccessibilityText(paymentOption.enabled)
                importantForAccessibility = paymentOption.ui.getPaymentTypeIndex(mode,paymentOption.type.isPaymentReady())
                // Passes this row's own option, captured at bind time, to the selection callback.
                setOnClickListener {
                    onSelectPaymentOption(paymentOption)
                }
            }

            binding.icon.setImageResource(paymentOption.ui.iconRes)
            binding.title.setText(paymentOption.ui.getHeaderText(mode))
            binding.description.setText(paymentOption.ui.summary)

            // Every branch sets the visibility of both expiry views, because a recycled row may
            // still show views from its previous option: with a subtitle exactly one of the two
            // views shows it, and with no subtitle both are hidden.
            paymentOption.ui.subtitle?.let {
                if (paymentOption.ui.available) {
                    binding.expiryDateExpired.text =
                        context.getString(R.string.payment_options_expired, it)

                    binding.expiryDateExpired.setVisible()
                    binding.expiryDate.hide()
                }
                else {
                    binding.expiryDate.text = it
                    binding.expiryDate.setVisible()
                    binding.expiryDateExpired.hide()
                }
            } ?: run {
                binding.expiryDate.hide()
                binding.expiryDateExpired.hide()
            }

            // Rows from this adapter never show the action button or the switch, so both are
            // hidden again on every bind.
            binding.actionButton.hide()
            binding.paymentSwitch.root.hide()
        }


    }

    class PaymentOptionDiffCallback : DiffUtil.ItemCallback<PaymentOptionListItem>() {
        // Items without a payment id are never treated as the same item.
        override fun areItemsTheSame(
            oldItem: PaymentOptionListItem,
            newItem: PaymentOptionListItem,
        ): Boolean {
            val oldId = oldItem.paymentOption.paymentItem?.paymentId ?: ""
            val newId = newItem.paymentOption.paymentItem?.paymentId ?: ""
            // Example: ids "A1" and "A1" match, while "A1" against a missing id gives false, so
            // DiffUtil removes and reinserts such rows instead of updating them in place.
            return if (oldId.isNotEmpty() && newId.isNotEmpty()) {
                oldId == newId
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: PaymentOptionListItem,
            newItem: PaymentOptionListItem,
        ): Boolean {
            // Contents compare the bound fields, so a row matched by id is rebound when they change.
            val old = oldItem.paymentOption
            val new = newItem.paymentOption
            // The icon and header text are not compared, so a change limited to them does not
            // rebind a row that was paired by id.
            return old.enabled == new.enabled &&
                old.ui.available == new.ui.available &&
                old.ui.subtitle == new.ui.subtitle &&
                old.ui.summary == new.ui.summary
        }

    }
}

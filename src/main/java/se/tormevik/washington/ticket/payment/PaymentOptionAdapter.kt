/*
 * Shows payment options in a RecyclerView, either as compact rows that lead to adding an option or
 * as full cards, picked once per adapter by compactLayout. ListAdapter diffs each submitted list
 * with PaymentOptionDiffCallback, onCreateViewHolder builds the one holder type, and
 * onBindViewHolder hands each item to that holder's bind. Cards show the icon, the title, a
 * description that depends on enabled, an edit or setup button, subtitle text and a visibility
 * switch. Taps go to the constructor callbacks, and switch toggles write the option's enabled flag
 * in place and log an event.
 */
package se.tormevik.washington.ticket.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.databinding.HeadingAndTextCardBinding
import se.tormevik.washington.databinding.PaymentOptionCardBinding
import se.tormevik.washington.databinding.addAccessibilityAction
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils

/**
 * Both callbacks default to no-ops, so a caller that passes neither gets rows whose taps do
 * nothing.
 */
class PaymentOptionAdapter(
        private val compactLayout: Boolean = false,
        private val onEditPaymentOption: (PaymentOption) -> Unit = {},
        private val onAddPaymentOption: () -> Unit = {}
) : ListAdapter<PaymentOption, RecyclerView.ViewHolder>(PaymentOptionDiffCallback()) {

    // Only the two inner holder types get bound; a holder of any other type is left as it was.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(getItem(position)) {
            when (holder) {
                is PaymentCardViewHolder -> holder.bind(this)
                is AddOptionViewHolder -> holder.bind(this)
            }
        }
    }

    // viewType is ignored, so every row in one adapter uses the same layout and holder class.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (compactLayout) {
            val binding = HeadingAndTextCardBinding.inflate(inflater, parent, false)
            AddOptionViewHolder(binding)
        } else {
            val binding = PaymentOptionCardBinding.inflate(inflater, parent, false)
            PaymentCardViewHolder(binding)
        }
    }

    inner class AddOptionViewHolder(private val binding: HeadingAndTextCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(paymentOption: PaymentOption) {
            binding.root.setOnClickListener { onAddPaymentOption() }
            // This description is replaced by the title text further down in the same bind.
            binding.root.contentDescription = paymentOption.ui.getAccessibilityText(paymentOption.enabled)
            binding.root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.settingsItem.let { content ->
                content.title.text = paymentOption.ui.getHeaderText(PaymentOptionMode.EDIT)
                content.summary.visibility = View.GONE
                content.icon.background = AppCompatResources.getDrawable(content.root.context, R.drawable.ic_link_arrow)
                content.icon.visibility = View.VISIBLE
                binding.root.contentDescription = content.title.text
            }
        }
    }

    // Every bind sets text, visibility and listeners on all branches, so recycled views keep
    // nothing from the item they showed before.
    inner class PaymentCardViewHolder(private val binding: PaymentOptionCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(paymentOption: PaymentOption) {
            binding.paymentOptionCardContent.apply {
                icon.setImageResource(paymentOption.ui.iconRes)
                title.text = paymentOption.ui.getHeaderText(PaymentOptionMode.EDIT)

                // A hidden option shows a fixed string instead of its own description; the switch
                // listener repeats this choice when the flag changes.
                description.text = if (paymentOption.enabled) {
                    paymentOption.ui.description
                } else {
                    root.context.getString(R.string.payment_options_hidden_option)
                }

                actionButton.let {button ->
                    if (paymentOption.navDirections != null) {
                        button.text = button.context.getString(R.string.edit_button_caption)
                        button.contentDescription = paymentOption.ui.getAccessibilityText(paymentOption.enabled)
                        addAccessibilityAction(button, button.context.getString(R.string.content_description_action_edit_payment_card))
                        button.setOnClickListener {
                            onEditPaymentOption(paymentOption)
                        }
                        button.visibility = View.VISIBLE
                    } else if (!paymentOption.type.isPaymentReady()) { // Not editable and not ready for use: the button runs the option's own action
                        button.text = paymentOption.ui.setupButtonText
                        button.contentDescription = paymentOption.ui.getAccessibilityText(paymentOption.enabled)
                        addAccessibilityAction(button, paymentOption.ui.setupButtonText)
                        button.setOnClickListener { paymentOption.type.onPurchaseFinished() }
                        button.visibility = View.VISIBLE
                    } else {
                        // A payment-ready option with no navDirections gets no button.
                        button.visibility = View.GONE
                    }
                    with(ViewUtils) {
                        // With no subtitle both expiry views stay hidden; otherwise exactly one of
                        // them shows it, chosen by ui.available.
                        if (paymentOption.ui.subtitle != null) {
                            if (paymentOption.ui.available) {
                                expiryDateExpired.text = root.context.getString(R.string.payment_options_expired, paymentOption.ui.subtitle)
                                expiryDateExpired.setVisible()
                                expiryDate.hide()
                            } else {
                                expiryDate.text = paymentOption.ui.subtitle
                                expiryDate.setVisible()
                                expiryDateExpired.hide()
                            }

                        } else {
                            expiryDate.hide()
                            expiryDateExpired.hide()
                        }
                    }

                }

                paymentSwitch.let { binding ->
                    binding.root.let {root ->
                        val enabled = paymentOption.type.getCategory() != PaymentMethod.PaymentCategory.PaymentCard && paymentOption.type.isPaymentReady()
                        with(ViewUtils) {
                            root.isEnabled = enabled
                            root.setVisibilityState(enabled)
                        }
                    }

                    binding.switchWidget.let { switch ->
                        switch.isChecked = paymentOption.enabled
                        // The listener is attached after isChecked is set above, so setting the
                        // state for this item does not go through this item's listener.
                        switch.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (buttonView.isPressed) {
                                AppContainer.infoProvider.trackEvent(
                                    R.string.category_payment,
                                    R.string.action_payment_settings,
                                    R.string.label_toggle_visibility)

                                // This writes the option object in the adapter's list directly,
                                // without submitting a new list.
                                paymentOption.enabled = isChecked
                                description.text = if (paymentOption.enabled) paymentOption.ui.description else binding.root.context.getString(R.string.payment_options_hidden_option)
                                buttonView.contentDescription = paymentOption.ui.getAccessibilityText(paymentOption.enabled)
                                // The new state is spoken at once, because the row is not rebound
                                // after the change.
                                buttonView.announceForAccessibility(buttonView.contentDescription)
                            }
                        }
                        switch.contentDescription = paymentOption.ui.getAccessibilityText(paymentOption.enabled)
                    }
                }
            }
        }
    }

    class PaymentOptionDiffCallback : DiffUtil.ItemCallback<PaymentOption>() {

        override fun areItemsTheSame(oldItem: PaymentOption, newItem: PaymentOption): Boolean {
            // Compare the unique identifiers like paymentId to determine if the items represent the same payment option
            val oldId = oldItem.paymentItem?.paymentId ?: ""
            // A missing paymentItem becomes an empty id.
            val newId = newItem.paymentItem?.paymentId ?: ""
            // Empty ids never match, so two options without paymentId count as different items
            // even if equal, for example "" and "" gives false, while "A" and "A" gives true.
            return oldId.isNotEmpty() && newId.isNotEmpty() && oldId == newId
        }

        /**
         * Other fields, such as enabled or the subtitle, are not compared, so a change to only
         * those does not trigger a rebind.
         */
        override fun areContentsTheSame(oldItem: PaymentOption, newItem: PaymentOption): Boolean {
            // Only the expired state and the description are compared
            return oldItem.ui.available == newItem.ui.available &&
                    oldItem.ui.description == newItem.ui.description
        }
    }
}

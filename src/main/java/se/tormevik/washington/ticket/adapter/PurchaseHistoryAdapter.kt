/*
 * Shows purchase history as month headers, purchase rows or a single empty-state row, built by
 * submitPurchases from data items grouped by month. Each row is a TicketListItem whose section
 * type picks the view type and whose own equality methods drive the DiffUtil callback. Selection
 * lives in selectedPurchases, which the checkbox listeners, refreshSelectedPurchases and the
 * multiSelect setter share; the setter clears it and resubmits rows so they rebind. Selection
 * changes and send requests leave through the two constructor callbacks. The ViewBindingAdapter
 * methods find and bind the date header that applies to a given position.
 */
package se.tormevik.washington.ticket.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.appendIf
import se.tormevik.utilities.capitalizeFirst
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.dataprovider.ticket.PurchaseHistoryDataItem
import se.tormevik.washington.databinding.JourneySuggestionDateHeaderBinding
import se.tormevik.washington.databinding.PurchaseHistoryItemBinding
import se.tormevik.washington.databinding.PurchaseHistoryNoReceiptsBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.setCheckedSilently
import se.tormevik.washington.view.ViewBindingAdapter
import se.tormevik.washington.view.model.Purchase

class PurchaseHistoryAdapter(
    private val selectionChanged: (List<Purchase>) -> Unit,
    private val sendReceiptsTo: (List<Purchase>) -> Unit
) : ListAdapter<TicketListItem, RecyclerView.ViewHolder>(ItemDiffCallback()),
    ViewBindingAdapter<JourneySuggestionDateHeaderBinding> {

    private var selectedPurchases = mutableListOf<Purchase>()

    /**
     * Returns the live list typed as read-only, not a copy, so later selection changes show
     * through it.
     */
    val selectedItems: List<Purchase>
        get() = selectedPurchases

    var multiSelect = false
        set(value) {
            // Selection is cleared only when the mode actually changes; setting the same value
            // keeps it.
            if(field != value) {
                selectedPurchases.clear()
            }
            field = value

            // Rows are copied with the new flag so isSameContent reports a change and DiffUtil
            // rebinds them, updating checkbox and button enabled states.
            submitList(
                currentList.map {
                    when(it) {
                        is TicketItemHolder -> {
                            it.copy(
                                multiSelect = value
                            )
                        }
                        else -> it
                    }
                }
            )
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // View types are enum ordinals from getItemViewType; EMPTY and any other section fall
            // to the empty-state branch.
            SectionType.PURCHASE.ordinal -> {
                val binding = PurchaseHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TicketViewHolder(binding)
            }
            SectionType.DATE.ordinal -> {
                val binding = JourneySuggestionDateHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DateViewHolder(binding)
            }
            else -> {
                val binding = PurchaseHistoryNoReceiptsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                EmptyViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return currentList[position].sectionType.ordinal;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is TicketViewHolder) {
            with(holder.binding) {
                val purchaseHolder = getItem(position) as TicketItemHolder
                val purchase = purchaseHolder.purchase

                selectReceiptCheckBox.isEnabled = multiSelect

                // The checked state mirrors membership in selectedPurchases; the listener adds or
                // removes the purchase and reports the whole selection.
                selectReceiptCheckBox.setCheckedSilently(
                    selectedPurchases.contains(purchase)
                ) { _, isChecked ->
                    if (isChecked) {
                        selectedPurchases.add(purchase)
                    } else {
                        selectedPurchases.remove(purchase)
                    }

                    selectionChanged(selectedItems)
                }

                zoneTitle.text = purchase.travelDescriptionText
                purchaseDate.text = purchase.paymentDateTimeText
                ticketType.text =
                    purchase.nameText.appendIf(!purchase.addonsText.isNullOrEmpty(), ", ${purchase.addonsText}")
                travelerInfo.text = purchase.travellersText
                price.text = purchase.amountText
                sendReceiptButton.text = AppContainer.localizedContext.getString(
                    if (purchaseHolder.sent) R.string.purchase_history_send_again_button
                    else R.string.purchase_history_send_one_receipt_button
                )

                ticketId.text = purchase.ticketIdsText

                // The single-send button and the checkbox are never enabled together: multi-select
                // enables only the checkbox, and the content description goes to whichever control
                // is active.
                sendReceiptButton.isEnabled = !multiSelect

                sendReceiptButton.setOnClickListener {
                    sendReceiptsTo(listOf(purchase))
                }

                (if (multiSelect) selectReceiptCheckBox else sendReceiptButton).contentDescription =
                    purchase.accessibilityText
            }
        } else if(holder is DateViewHolder) {
            with(holder.binding) {
                dateValue.text = (getItem(position) as DateItemHolder).monthString
            }
        }
    }


    /**
     * True only for an in-range position holding a date header; negative or too large positions
     * give false.
     */
    override fun canBind(position: Int): Boolean {
        return position.takeIf {
            it >= 0 && it < itemCount
        }?.let {
            getItem(it)
        }?.run {
            sectionType == SectionType.DATE
        } ?: false
    }

    // Position of the nearest date header at or before the given position
    override fun resolveLayoutId(position: Int): Int? {
        // With rows [Date, P, P, Date, P], position 2 gives 0 and position 4 gives 3; null when no
        // header precedes, such as with only the empty row. The position must be below the list
        // size or subList throws.
        return currentList.subList(0, position + 1)
            .indexOfLast { it.sectionType == SectionType.DATE }
            .takeIf { it >= 0 }
    }

    override fun bindItem(position: Int, binding: JourneySuggestionDateHeaderBinding) {
        with(binding) {
            // The safe cast leaves the text null if the position is not a date header.
            dateValue.text = (getItem(position) as? DateItemHolder)?.monthString
        }
    }

    override fun createBinding(parent: ViewGroup): JourneySuggestionDateHeaderBinding =
        JourneySuggestionDateHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

    @SuppressLint("NotifyDataSetChanged")
    fun refreshSelectedPurchases() {
        // Selects every purchase row currently shown, replacing the list object, then reports it
        // and rebinds all rows so every checkbox shows as checked.
        selectedPurchases = currentList.mapNotNull {
            (it as? TicketItemHolder)?.purchase
        }.toMutableList()

        selectionChanged(selectedItems)
        notifyDataSetChanged()
    }

    /**
     * A null list submits null and clears the rows; an empty list gives only the empty-state row.
     * Otherwise groups keep their input order, then are sorted by the date of each group's first
     * item, and each header is followed by its purchases sorted by date. With signed false, a
     * February group comes before a January one; with signed true, the reverse.
     */
    fun submitPurchases(purchases: List<PurchaseHistoryDataItem>?, signed: Boolean, commitCallback: () -> Unit) {
        super.submitList(
            when {
                purchases != null && purchases.isEmpty() -> {
                    listOf(EmptyItem()) // Placeholder item that shows the empty state
                }
                purchases != null -> {
                    purchases
                        .groupBy {
                            DateUtils.formatDate(it.purchaseDate, "MMMM yyyy").capitalizeFirst()
                        }
                        .entries
                        .sortedBy { getSignedTime(it.value.first().purchaseDate, signed) }
                        .flatMap {
                            listOf(DateItemHolder(it.key)) + it.value.map {
                                TicketItemHolder(
                                    purchase = it.ticketViewModel,
                                    sent = it.sent,
                                    multiSelect = multiSelect,
                                    date = it.purchaseDate
                                )
                            }.sortedBy { getSignedTime(it.date, signed) }
                        }
                }
                else -> null
            },
            commitCallback
        )
    }

    /**
     * Always equal in identity and content, so DiffUtil never rebinds the empty row between
     * submissions.
     */
    private class EmptyItem() : TicketListItem {
        override fun getSectionType() = SectionType.EMPTY

        override fun isSameItem(other: TicketListItem) = true

        override fun isSameContent(other: TicketListItem) = true
    }

    private data class DateItemHolder(val monthString: String): TicketListItem {
        override fun getSectionType() = SectionType.DATE

        /**
         * Headers are identified by their month label; content always matches, so a header with
         * the same label is not rebound.
         */
        override fun isSameItem(other: TicketListItem): Boolean {
            return other is DateItemHolder && other.monthString == monthString
        }

        override fun isSameContent(other: TicketListItem): Boolean {
            return true
        }
    }

    private data class TicketItemHolder(
        val purchase: Purchase,
        val sent: Boolean,
        val multiSelect: Boolean,
        val date: Date?
    ) : TicketListItem {
        override fun getSectionType() = SectionType.PURCHASE

        /**
         * Identity is the ticket ids; content compares only sent and multiSelect, so other changes
         * to a Purchase with the same ids do not trigger a rebind.
         */
        override fun isSameItem(other: TicketListItem): Boolean {
            return other is TicketItemHolder && other.purchase.ticketIds == purchase.ticketIds
        }

        override fun isSameContent(other: TicketListItem): Boolean {
            return other is TicketItemHolder && other.sent == sent && other.multiSelect == multiSelect
        }
    }

    /**
     * Delegates both checks to the items themselves, so each row type defines its own diff rules.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<TicketListItem>() {
        override fun areItemsTheSame(oldItem: TicketListItem, newItem: TicketListItem): Boolean {
            return oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(
            oldItem: TicketListItem,
            newItem: TicketListItem
        ): Boolean {
            return oldItem.isSameContent(newItem)
        }
    }

    inner class TicketViewHolder(val binding: PurchaseHistoryItemBinding): RecyclerView.ViewHolder(binding.root)

    inner class DateViewHolder(val binding: JourneySuggestionDateHeaderBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * The binding is not kept because nothing is bound on the empty-state row.
     */
    inner class EmptyViewHolder(binding: PurchaseHistoryNoReceiptsBinding): RecyclerView.ViewHolder(binding.root)
}

/**
 * Sort key for a purchase date: the time itself for ascending order, its negation for descending.
 */
private fun getSignedTime(date: Date?, ascending: Boolean): Long {
    // A null date counts as 0: with a positive time of 100, ascending gives 0 before 100, while
    // descending gives -100 before 0, so null dates sort last.
    val time = date?.time ?: 0L
    return if (ascending) time else -time
}

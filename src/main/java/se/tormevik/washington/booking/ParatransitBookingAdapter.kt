package se.tormevik.washington.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.booking.Booking
import se.tormevik.washington.databinding.WalletEntryBookingBinding
import se.tormevik.washington.utils.ViewUtils.setVisible

class ParatransitBookingAdapter(private val selectionListener: (Booking) -> Unit): ListAdapter<Booking, ParatransitBookingAdapter.ParatransitViewHolder>(ParatransitDiffCallback()) {
	inner class ParatransitViewHolder(val binding: WalletEntryBookingBinding) : RecyclerView.ViewHolder(binding.root)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParatransitViewHolder {
		val binding = WalletEntryBookingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ParatransitViewHolder(binding)
	}

	override fun onBindViewHolder(holder: ParatransitViewHolder, position: Int) {
		val binding = holder.binding
		val item = getItem(position)
		// The listener is reset on every bind, so a recycled holder always reports the item now at
		// this position.
		binding.cardView.setOnClickListener { onItemClick(item, it) }

		val context = binding.root.context

		binding.title.text = context.getString(R.string.paratransit_booking_from_to, item.fromValue, item.toValue)
		// Both time and day come from the departure time; the arrival time is not shown in this
		// row.
		binding.indicatorBadge.text = context.getString(R.string.paratransit_booking_time_date,
			DateUtils.formatTime(Date(item.fromTimeValue)),
			DateUtils.formatDayLabel(Date(item.fromTimeValue), capitalize = true, hidePrefix = true))

		// Only the first row shows the section header, so the list reads as one titled group; the
		// text is set on every row even when hidden.
		binding.walletAdapterHeader.setVisible(position == 0)
		binding.walletAdapterHeader.text = context.getString(R.string.paratransit_bookings_title)

	}

	private fun onItemClick(booking: Booking, view: View) {
		this.selectionListener(booking)
	}

	class ParatransitDiffCallback: DiffUtil.ItemCallback<Booking>() {
		/**
		 * Identity is idValue, so an edited booking with the same id is updated in place rather
		 * than replaced.
		 */
		override fun areItemsTheSame(oldItem: Booking, newItem: Booking): Boolean = oldItem.idValue == newItem.idValue

		/**
		 * Uses Booking equality, so any change in any compared field triggers a rebind.
		 */
		override fun areContentsTheSame(oldItem: Booking, newItem: Booking): Boolean  = oldItem == newItem

	}
}

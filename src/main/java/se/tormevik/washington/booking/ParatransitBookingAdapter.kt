/*
 * Lists Booking entries as tappable cards and reports the tapped booking through
 * selectionListener. The title shows the from and to names. The badge shows the departure time and
 * day, both taken from fromTime. A section header is shown only on the first card. Updates go
 * through submitList, with ParatransitDiffCallback matching bookings by id and comparing them with
 * equals.
 */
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
		// The listener is set again on every bind so that a recycled card reports the booking now
		// bound to it, not an earlier one.
		binding.walletAdapterCardView.setOnClickListener { onItemClick(item, it) }

		val context = binding.root.context

		binding.walletAdapterTitle.text = context.getString(R.string.paratransit_booking_from_to, item.from, item.to)
		// Time and day both come from fromTime, unlike createItems, which takes the date from
		// toTime.
		binding.walletAdapterIndicatorBadge.text = context.getString(R.string.paratransit_booking_time_date,
			DateUtils.formatTime(Date(item.fromTime)),
			DateUtils.formatDayLabel(Date(item.fromTime), true, true))

		// Only position 0 shows the header. The text is set on every card anyway, so the view is
		// ready whenever it becomes visible.
		binding.walletAdapterHeader.setVisible(position == 0)
		binding.walletAdapterHeader.text = context.getString(R.string.paratransit_bookings_title)

	}

	private fun onItemClick(booking: Booking, view: View) {
		this.selectionListener(booking)
	}

	class ParatransitDiffCallback: DiffUtil.ItemCallback<Booking>() {
		/**
		 * Identity is id, so an edited booking with the same id is updated in place rather
		 * than replaced.
		 */
		override fun areItemsTheSame(oldItem: Booking, newItem: Booking): Boolean = oldItem.id == newItem.id

		/**
		 * Contents are compared with Booking's own equals, so any field it covers that changes
		 * causes a rebind.
		 */
		override fun areContentsTheSame(oldItem: Booking, newItem: Booking): Boolean  = oldItem == newItem

	}
}

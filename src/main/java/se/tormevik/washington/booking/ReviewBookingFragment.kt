/*
 * Builds a Booking from the route link and price in the navigation arguments and shows it for
 * review. It fills in defaults for missing names, a zero line color and a zero icon. The summary
 * rows come from createItems and are shown through a BookingListAdapter wrapped in a
 * ConcatAdapter, and the price is shown with a free or paid label. Tapping the confirm button
 * passes the built booking to BookingViewModel.insertBooking.
 */
package se.tormevik.washington.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.LineTypeIcons
import se.tormevik.washington.data.model.booking.Booking
import se.tormevik.washington.data.model.booking.BookingViewModel
import se.tormevik.washington.databinding.ReviewBookingBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.utils.ViewUtils.addDividers

class ReviewBookingFragment: WashingtonBaseFragment() {

    /**
     * viewModels gives a view model scoped to this fragment, so it is kept across configuration
     * changes of this fragment only.
     */
    private val viewModel: BookingViewModel by viewModels()

    private fun onConfirmClicked(booking: Booking, view: View) {
        viewModel.insertBooking(booking)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val binding = ReviewBookingBinding.inflate(inflater, container, false)


        val layoutManager = LinearLayoutManager(binding.root.context)
        binding.reviewBookingList.layoutManager = layoutManager
        setupToolbarNavigation(binding.toolbar, true)

        // requireArguments throws if the fragment was opened without arguments.
        val fragmentNavigationArgs = ReviewBookingFragmentArgs.fromBundle(requireArguments())

        binding.reviewBookingList.addDividers(true)

        val route = fragmentNavigationArgs.routeLink
        val fromTk = route.fromValue
        val toTk = route.toValue
        val line = route.lineValue

        // A missing stop name becomes an empty string, so the Booking always gets non-null names.
        val fromName = fromTk.name ?: ""
        val toName = toTk.name ?: ""
        val fromTime = fromTk.getTimeOrRealTime(true).time
        val toTime = toTk.getTimeOrRealTime(true).time
        val price = fragmentNavigationArgs.price
        // A zero color means the line has none set
        val color = line.color.takeUnless { it == 0 }
            ?: ContextCompat.getColor(binding.root.context, R.color.defaultBarBackgroundColor)

        // The same fallback applies to the icon: an alternate icon id of 0 becomes
        // ic_travel_default.
        val iconResId = LineTypeIcons().getAltIconResource(line.type).takeUnless { it == 0 } ?: R.drawable.ic_travel_default

        val booking = Booking(fromName, toName, fromTime, toTime, price, color, iconResId)

        val adapter = BookingListAdapter()
        // createItems is called without showIcons, so the review rows show no icons.
        adapter.submitList(booking.createItems())
        binding.reviewBookingList.adapter = ConcatAdapter(adapter)

        binding.reviewBookingPrice.text = getString(R.string.review_booking_price, price)
        // A price of exactly 0 selects the free label, while the price text above is still
        // formatted with that 0.
        binding.reviewBookingPriceLabel.text = getString(if (price == 0) R.string.review_booking_price_label_free else R.string.review_booking_price_label)

        binding.finalizeBookingButton.setOnClickListener {
            onConfirmClicked(booking, it)
        }

        return binding.root
    }

}

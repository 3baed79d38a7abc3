/*
 * Hosts the wallet home screen: active tickets from the shared wallet list, plus paratransit
 * bookings supplied as an extra adapter. The toolbar becomes the host activity's support action
 * bar when the view is created and is removed when the view is destroyed. The activity reference
 * is kept only between those two points. Bookings from BookingViewModel flow into the booking
 * adapter while the view lives, and each ticket render is reported to the wallet view model.
 * Selecting a ticket navigates to its ticket screen.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.booking.ParatransitBookingAdapter
import se.tormevik.washington.data.model.booking.BookingViewModel
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketViewModel

class WalletHomeFragment : WalletTicketsFragment(), TicketCallbacks {

    override val fragmentId: Int = R.id.walletHomeFragment
    private val viewModel by viewModels<BookingViewModel>()
    // Booking clicks are not handled here
    private val bookingAdapter = ParatransitBookingAdapter(
        selectionListener = { },
    )
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var hostActivity: AppCompatActivity? = null
    override fun getExtraAdapters(): List<ParatransitBookingAdapter> = listOf(bookingAdapter)
    override fun getTicketViewState(): TicketStatus = TicketStatus.ACTIVE

    override fun onTicketSelected(ticketViewModel: TicketViewModel) {
        this@WalletHomeFragment.runOnFragmentDestination(
            destinationId = R.id.walletHomeFragment,
        ) { navController ->
            navController.navigate(
                WalletHomeFragmentDirections.ticketAction(
                    ticketViewModel.id
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The safe cast yields null when there is no activity or it is not an AppCompatActivity.
        // In that case toolbar setup and teardown are skipped.
        hostActivity = activity as? AppCompatActivity
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        hostActivity?.setSupportActionBar(toolbar)

        observeViewModel()

        return view
    }

    override fun renderTickets(allTicketViewModels: List<TicketViewModel>, hasPendingTickets: Boolean) {
        super.renderTickets(allTicketViewModels, hasPendingTickets)

        // Runs after the base render, so the wallet view model is told only once the tickets are
        // shown.
        walletViewModel.onTicketsRendered()
    }

    override fun onDestroyView() {
        // The action bar is cleared before the reference is dropped, so the activity does not keep
        // this view's destroyed toolbar.
        hostActivity?.setSupportActionBar(null)
        hostActivity = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        showFragmentMessage(R.string.screen_wallet)
    }

    private fun observeViewModel() {
        // Each new bookings list replaces the adapter's list. The observer stops with the view
        // lifecycle.
        viewModel.getBookings().observe(viewLifecycleOwner) { bookings ->
            bookingAdapter.submitList(bookings)
        }
    }

    override fun onTicketChanged(ticketViewModel: TicketViewModel) {
    }
}

package se.tormevik.washington.ticket.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import se.tormevik.washington.MainActivity
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.ticket.mtb.AztecBitmapUtils
import se.tormevik.washington.utils.ViewUtils

/**
 * Runs on the main thread handler and reschedules itself once per second while the ticket is
 * active or used.
 */
class TicketRefreshTask internal constructor(private val fragment: TicketDetailFragment) : Runnable {

    override fun run() {
        // A null ticket ends the loop, because nothing is posted again.
        val current = TicketDetailFragment.getTicket(fragment)

        if (current != null) {
            // Network-synced time is used instead of the device clock for all validity checks in
            // this pass.
            val now = NtpTimeManager.getInstance().now()
            // This branch posts nothing again, so the loop stops after asking the parent to close.
            if (current.isValidOn(now)) {
                // Notify the parent that the ticket screen should close
                fragment.setFragmentResult("TICKET_TRIGGER_BACK", bundleOf())
            } else {
                // Other states neither redraw nor reschedule, which ends the loop.
                if ((current.isActive() || current.isUsed())) {
                    // Once the expired panel is shown, the details are not rebound on later ticks.
                    if (!TicketDetailFragment.isExpiredPanelShown(fragment)) {
                        if (current.isPastValidity()) {
                            // Ticket just expired - show expired UI
                            TicketDetailFragment.setExpiredPanelFlag(fragment, true)
                            // The flag is set before reloading so that the next tick skips this
                            // block.
                            TicketDetailFragment.applyLoadedTicketStatic(fragment, current)
                        } else {
                            // Ticket still valid - update UI normally
                            TicketDetailFragment.bindTicketDetails(fragment, current)
                            TicketDetailFragment.getBinding(fragment)?.let { b ->
                                TicketDetailFragment.applyTicketColors(fragment,b, current)
                            }
                            // Show the time warning banner while no reliable time is available
                            TicketDetailFragment.getBinding(fragment)?.unvalidatedText?.let { warningView ->
                                val shouldShow = !NtpTimeManager.getInstance().isTimeAvailable()
                                ViewUtils.setVisibleOrGone(warningView, shouldShow)
                            }
                        }
                    }
                    // Update lent section
                    TicketDetailFragment.getBinding(fragment)?.let { b ->
                        TicketDetailFragment.bindLentInfoStatic(fragment, b)
                    }

                    // Aztec code refresh control
                    if (TicketDetailFragment.isAutoRefreshFlagSet(fragment) && !current.isLent()) {
                        // Example: with a threshold of 60000 ms, a ticket that ended 61 s ago
                        // stops refreshing.
                        val endDate = current.validTo
                        // Stop refreshing if the ticket is used and borrowed, if there is no end date,
                        // or if the end date lies further back than the threshold
                        if ((current.isUsed() && current.isBorrowed()) ||
                            endDate == null ||
                            now.time - endDate.time > TicketDetailFragment.STALE_AFTER_MILLIS) {
                            // Clearing the flag first makes this final bitmap render happen only
                            // once.
                            TicketDetailFragment.setAutoRefreshFlag(fragment, false)
                            val context = TicketDetailFragment.getBinding(fragment)?.root?.context
                            // The context may be null once the view is destroyed, and the bitmap
                            // is then treated as absent.
                            val aztecBitmap = AztecBitmapUtils.createAztecBitmap(
                                context,
                                TicketDetailFragment.getAztecPanelWidth(fragment)
                            )
                            aztecBitmap?.let {
                                TicketDetailFragment.getTicketDataViewModelStatic(fragment).setAztecBitmap(it)
                            }
                        } else {
                            // Keep refreshing at periodic refresh interval
                            TicketDetailFragment.triggerPeriodicRefresh(fragment)
                        }
                    }

                    // Runs on every tick, including for lent tickets.
                    TicketDetailFragment.getPatternController(fragment)?.bindTicket(current)
                    // requireActivity throws if the fragment is detached, so this must run before
                    // rescheduling.
                    TicketDetailFragment.getPatternController(fragment)?.updateTimeRemaining(
                        current,
                        fragment.requireActivity()
                    )

                    // Run again in one second
                    (fragment.activity as? MainActivity)?.mainThreadHandler?.postDelayed(this, 1000L)

                    // Update button state for borrowed tickets (time may have passed)
                    if (current.isBorrowed()) {
                        // Runs after rescheduling, so the button follows the clock each second.
                        TicketDetailFragment.updateReturnButton(fragment, current)
                    }
                }
            }
        }
    }
}

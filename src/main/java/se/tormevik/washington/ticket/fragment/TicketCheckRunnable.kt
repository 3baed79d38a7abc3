/*
 * One pass reads NTP time and stops the cycle, without reposting, when the fragment has no ticket
 * or the ticket is valid on that time. Otherwise it shows the time, rebinds panels for active or
 * used tickets, and reposts itself on MainActivity's main-thread handler.
 */
package se.tormevik.washington.ticket.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import se.tormevik.washington.MainActivity
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.utils.ViewUtils

// Refreshes the ticket view and reschedules itself every second while the ticket is shown.
class TicketCheckRunnable(private val ticketFragment: NimTicketViewPageFragment) : Runnable {
    override fun run() {
        val ticketModel = ticketFragment.getTicket() ?: return
        val now = NtpTimeManager.getInstance().now()
        // A valid ticket sends an empty TICKET_TRIGGER_BACK result and returns, so no further pass
        // is posted.
        if (ticketModel.isValidOn(now)) {
            ticketFragment.setFragmentResult("TICKET_TRIGGER_BACK", bundleOf())
            return
        }
        ticketFragment.showTime(now)
        val active = ticketModel.isActive()
        if (active || ticketModel.isUsed()) {
            // Setting the invalid flag makes the past-validity reload happen once; later passes
            // take the overdue branch instead.
            if (!ticketFragment.isInvalidInfoShown()) {
                if (ticketModel.isPastValidity()) {
                    ticketFragment.setInvalidInfoShown(true)
                    ticketFragment.onTicketLoaded(ticketModel)
                } else {
                    ticketFragment.onAddonDateCheck(ticketModel)
                    val currentBinding = ticketFragment.getBinding()
                    if (currentBinding != null) {
                        ticketFragment.bindTicketDetailsFrom(currentBinding, ticketModel)
                        ticketFragment.bindTicketColorsFrom(currentBinding, ticketModel)
                        ticketFragment.bindBackgroundColorsFrom(currentBinding, ticketModel)
                        // The unvalidated notice is visible only while NTP time is unavailable.
                        ViewUtils.setVisible(currentBinding.unvalidatedText, !NtpTimeManager.getInstance().isTimeAvailable())
                    }
                }
            } else if (ticketModel.isOverdue()) {
                val currentBinding = ticketFragment.getBinding()
                if (currentBinding != null) {
                    ticketFragment.bindInvalidTicketPanel(currentBinding, ticketModel)
                }
            }

            // The binding is fetched again and every use is null-checked, because getBinding can
            // return null.
            val currentBinding = ticketFragment.getBinding()
            if (currentBinding != null) {
                ticketFragment.bindReturnedTicketFrom(currentBinding)
            }

            if (ticketFragment.isTicketBindAllowed() && !ticketModel.isLent()) {
                val validTo = ticketModel.validTo
                // Binding stops for a used and borrowed ticket, a missing validTo, or a time more
                // than STALE_AFTER_MILLIS past validTo; the flag is cleared, so later passes skip
                // this check.
                if ((ticketModel.isUsed() && ticketModel.isBorrowed()) || validTo == null || now.time - validTo.time > TicketDetailFragment.STALE_AFTER_MILLIS) {
                    ticketFragment.setTicketBindAllowed(false)
                    ticketFragment.getBinding()?.aztecPanel?.root?.let { root ->
                        ViewUtils.show(root)
                    }
                } else {
                    ticketFragment.onTicksElapsed()
                }
            }
        }

        // A detached fragment or a non-MainActivity host makes the cast null, and the cycle ends
        // here.
        val mainActivity = ticketFragment.activity as? MainActivity
        mainActivity?.mainThreadHandler?.postDelayed(this, 1000L)
    }
}

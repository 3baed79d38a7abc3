/*
 * Drives the ticket card's pattern animation and text fields inside a container. When the
 * container is null, every view lookup is null and all view updates do nothing. bindTicket sets a
 * new template for an active ticket that is not lent only when the cached one is missing or
 * outside its valid window. Lent or inactive tickets release the template instead. The two flags
 * decide whether later binds still touch the animation, and resetAnimation restores the starting
 * state.
 */
package se.tormevik.washington.ticket

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Date
import java.util.concurrent.TimeUnit
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.view.TicketPattern
import se.tormevik.washington.ticket.view.TicketTemplateAnimationView
import se.tormevik.washington.view.model.TicketViewModel

class PatternController(ticketId: String, private val container: FrameLayout?, patternBitmap: Bitmap) {
    private val patternView: TicketTemplateAnimationView? = container?.findViewById(R.id.pattern)
    private val currentTimeView: TextView? = container?.findViewById(R.id.currentTime)
    private val timeRemainingView: TextView? = container?.findViewById(R.id.timeRemaining)
    private val ticketIdView: TextView? = container?.findViewById(R.id.ticketId)

    companion object {
        // Consider ticket expired this long after its end time
        private val EXPIRY_WINDOW_MILLIS = TimeUnit.HOURS.toMillis(4)
    }

    /**
     * The last template given to the view, kept so bindTicket can skip reinstalling one whose
     * window still covers now.
     */
    private var pattern: TicketPattern? = null

    /**
     * Set once releaseAnimation has cleared the template, so later binds do not release it again.
     */
    private var animationStopped: Boolean = false
    /**
     * Once false, bindTicket stops right after the clock update; only resetAnimation sets it back
     * to true.
     */
    private var animationEnabled: Boolean = false

    init {
        animationEnabled = true

        patternView?.setPatternBitmap(patternBitmap)

        ticketIdView?.apply {
            text = ticketId
            contentDescription = context.getString(R.string.content_description_ticket_id, ticketId)
        }
    }

    /**
     * A null reference date counts as beyond the window. With a 4 h window and other at 10:00, now
     * 14:00:01 gives true but exactly 14:00 gives false.
     */
    private fun isBeyond(now: Date, other: Date?, windowMillis: Long): Boolean {
        return other == null || (now.time - other.time) > windowMillis
    }

    /**
     * Drops the cached pattern as well, so the next install starts from nothing.
     */
    private fun releaseAnimation() {
        patternView?.stopAnimation()
        patternView?.clearTemplate()
        animationStopped = true
        pattern = null
    }

    fun resetAnimation() {
        patternView?.stopAnimation()
        animationEnabled = true
        animationStopped = false
        pattern = null
    }

    fun setPatternAvailableListener(listener: TicketTemplateAnimationView.AnimationListener?) {
        patternView?.setPatternAvailableNotifier(listener)
    }

    fun pauseAnimation() {
        // Does nothing while the container is hidden or null, or after animation has been disabled
        // for an ended ticket.
        if (container?.visibility != View.VISIBLE || !animationEnabled)
            return
        patternView?.setAnimationEnabled(false)
    }

    fun resumeAnimation() {
        if (container?.visibility != View.VISIBLE || !animationEnabled)
            return
        patternView?.setAnimationEnabled(true)
    }

    /**
     * Called to update the time remaining.
     */
    fun updateTimeRemaining(ticket: TicketViewModel, context: Context) {
        val view = timeRemainingView ?: return

        val now = NtpTimeManager.getInstance().now()

        // An active ticket without validTo leaves both the text and the colour unchanged.
        if (TicketStatus.ACTIVE == ticket.getState()) {
            ticket.validTo?.let { endDate ->
                val duration = TicketDateFormatter.formatDurationShort(context, now.time, endDate.time)
                // An empty formatted duration keeps the previous text, but the colour is still
                // updated.
                if (duration.isNotEmpty()) {
                    view.text = duration
                }

                val critical = ticket.isTooLateToUse(now.time)
                view.setTextColor(ContextCompat.getColor(context,
                    if (critical)
                        R.color.ticketCountdownCritical
                    else
                        R.color.ticketCountdown
                ))
            }
        } else {
            // Any state other than active shows the returned text when overdue and the expired
            // text otherwise.
            val text = context.getText(
                if (ticket.isOverdue())
                    R.string.ticket_returned
                else
                    R.string.ticket_expired
            )

            view.text = text
            view.setTextColor(ContextCompat.getColor(context, R.color.ticketExpiredText))
        }
    }

    fun bindTicket(ticket: TicketViewModel) {
        // The clock text is refreshed on every bind, even after animation is disabled.
        currentTimeView?.text = TicketDateFormatter.formatNow()

        if (!animationEnabled)
            return

        val now = NtpTimeManager.getInstance().now()

        if (ticket.getState() == TicketStatus.ACTIVE) {
            // A lent ticket shows no pattern: the release happens once, then the view's animation
            // is re-enabled if the container is visible.
            if (ticket.isLent()) {
                if (!animationStopped) {
                    releaseAnimation()
                    resumeAnimation()
                }
            } else {
                // If the pattern is valid at this point, there is no reason to continue
                if (pattern != null &&
                    !now.after(pattern?.validTime?.end ?: Date(0L)) &&
                    !now.before(pattern?.validTime?.start ?: Date(Long.MAX_VALUE))
                )
                    // The cached pattern still covers now, with both ends inclusive, so it is
                    // kept. A null start or end falls back to a date that makes this check fail
                    // and forces a reload.
                    return

                // When the ticket has no current pattern, the cache becomes null and the view
                // keeps its old template.
                pattern = ticket.getCurrentPattern()?.also {
                    patternView?.setTemplate(it)
                    animationEnabled = true
                    animationStopped = false
                }
            }
        } else {
            if (!animationStopped) {
                releaseAnimation()
            }

            // After more than 4 h past validTo, with no validTo, or for a borrowed ticket, the
            // view's animation is enabled one last time. Clearing the flag afterwards makes later
            // binds stop at the clock update.
            if (isBeyond(now, ticket.validTo, EXPIRY_WINDOW_MILLIS) || ticket.isBorrowed()) {
                resumeAnimation()
                animationEnabled = false
            }
        }
    }

}

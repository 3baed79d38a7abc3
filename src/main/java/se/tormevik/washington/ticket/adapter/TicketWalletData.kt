/*
 * Wraps one TicketViewModel as a ticket row of the wallet list, turning it into the texts, flags
 * and click callbacks that TicketWalletViewHolder binds. The status is read once at construction.
 * equals and hashCode compare that snapshot together with id, type and isCurrentUser, while
 * matches compares ids only, so a row whose status changed still matches its old entry but is no
 * longer equal to it. Clicks are forwarded to the TicketCallbacks given at construction.
 */
package se.tormevik.washington.ticket.adapter

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getActivationOrValidityText
import se.tormevik.washington.ticket.getExpiredText
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel

@StabilityInferred(parameters = 0)
class TicketWalletData(
    val viewModel: TicketViewModel,
    private val ticketClickListener: TicketCallbacks
): WalletAdapterData() {
    override val type = WalletAdapterItemType.TICKET
    /**
     * Computed once, so a later change in the view model is seen only by a new instance.
     */
    val state = viewModel.getState()

    override fun matches(data: WalletAdapterData): Boolean {
        // An argument that is not a TicketWalletData casts to null, so the comparison is false.
        return viewModel.id == (data as? TicketWalletData)?.viewModel?.id
    }

    fun getTitle(context: Context): String {
        return viewModel.getActivationOrValidityText(context)
    }

    fun getCountdownText(context: Context, now: Long): String? {
        // Null when the ticket has no validTo; otherwise the short duration from now to validTo.
        return viewModel.validTo?.let { TicketDateFormatter.formatDurationShort(context, now, it.time) }
    }

    fun getStatusText(context: Context): String {
        return viewModel.getExpiredText(context, viewModel.isBorrowed())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TicketWalletData

        if (viewModel.id != other.viewModel.id) return false
        if (type != other.type) return false
        if (state != other.state) return false
        if (viewModel.isCurrentUser() != other.viewModel.isCurrentUser()) return false

        return true
    }

    fun getPriceText(context: Context): String {
        return TicketMessages.activationText(context, viewModel)
    }

    fun isReturnable(): Boolean {
        // Reads the current state from the view model, not the cached state field; only an active
        // ticket that is lent can be returned.
        return when(viewModel.getState()) {
            TicketStatus.ACTIVE -> viewModel.isLent()
            else -> false
        }
    }

    fun getLentInfo(): TicketMetadataViewModel? {
        return when(viewModel.getState()) {
            TicketStatus.ACTIVE -> viewModel.ticketMetadata
            else -> null
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + viewModel.id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + viewModel.isCurrentUser().hashCode()
        return result
    }

    fun isUpcoming(): Boolean {
        if (state == TicketStatus.UNUSED) {
            // A missing validFrom counts as not upcoming, and the comparison uses NtpTimeManager's
            // time rather than the device clock.
            return viewModel.validFrom?.let {
                NtpTimeManager.getInstance().now().before(it)
            } ?: false
        }
        return false
    }

    fun onActivateClick() {
        ticketClickListener.onTicketChanged(viewModel)
    }

    fun onTicketClick() {
        ticketClickListener.onTicketSelected(viewModel)
    }
}

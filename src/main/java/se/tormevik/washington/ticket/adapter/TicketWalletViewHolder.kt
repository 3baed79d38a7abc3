/*
 * Binds one ticket card of the wallet list from a TicketWalletData and keeps it current. bind sets
 * every text, traveller row and visibility and starts or restarts the pattern animation according
 * to state. It then applies tint, lent details, accessibility and the card click. refresh redoes
 * only the time-dependent status, the lent block, the pattern and the tint. The holder owns a
 * PatternController, made on the first pattern start and reused across binds, and a
 * TicketAccessibility whose fields are filled while binding and read last, when the accessibility
 * label is built.
 */
package se.tormevik.washington.ticket.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.card.MaterialCardView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.accessibility.TicketAccessibility
import se.tormevik.washington.databinding.WalletEntryTicketCardBinding
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.PatternController
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStatusLabel
import se.tormevik.washington.ticket.isGoodwillOrGiven
import se.tormevik.washington.ticket.isTooLateToUse
import se.tormevik.washington.ticket.isUnrestricted
import se.tormevik.washington.ticket.view.TicketTemplateAnimationView
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.addAccessibilityAction
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TravellerMapper

@StabilityInferred(parameters = 0)
class TicketWalletViewHolder(
    val binding: WalletEntryTicketCardBinding,
    ticketListState: TicketStatus
): BaseWalletViewHolder(binding.root), TicketTemplateAnimationView.AnimationListener {
    /**
     * Created lazily by startPattern on patternContainer and kept for the life of the holder, so
     * recycled cards reuse it; null until a bound ticket first needs a pattern.
     */
    private var patternAnimator: PatternController? = null
    /**
     * Read by onPatternAvailable to decide whether to start the pattern again, so it must be set
     * before any restart triggers that callback.
     */
    private var patternLooping: Boolean = false
    /**
     * One instance per holder, built with the list's state; bind resets it, and each later step
     * sets the fields that the accessibility label is built from.
     */
    private val accessibilityHelper: TicketAccessibility = TicketAccessibility(ticketListState)

    private fun onActivateClick(data: TicketWalletData, view: View) {
        data.onActivateClick()
    }

    private fun onCardClick(data: TicketWalletData, view: View) {
        data.onTicketClick()
    }

    /**
     * The first call only builds the controller and registers the listener; later calls restart it
     * and run onPatternAvailable at once so the pattern shows without waiting for a run to finish.
     */
    private fun startPattern(ticketId: String, loop: Boolean, patternBitmap: Bitmap) {
        patternLooping = loop

        when (val animator: PatternController? = patternAnimator) {
            null -> {
                // The controller keeps the ticket id and bitmap it was first built with; later
                // calls only reset it, and each new ticket reaches it through updatePatternModel.
                patternAnimator = PatternController(ticketId, binding.patternContainer, patternBitmap).also {
                    it.setPatternAvailableListener(this)
                }
            }
            else -> {
                animator.resetAnimation()
                onPatternAvailable()
            }
        }
    }

    private fun setAccessibilityLabel(view: View, @StringRes actionRes: Int, label: String?) {
        // The handler runs whenever the view's node info is built; a null label leaves the
        // existing content description, and the action string is always added.
        AccessibilityHelper.setAccessibilityInfoHandler(view) { host: View, info: AccessibilityNodeInfoCompat ->
            if (label != null) {
                info.contentDescription = label
            }
            val action: String = host.context.resources.getString(actionRes)
            info.addAccessibilityAction(action)
        }
    }

    private fun bindAccessibility(binding: WalletEntryTicketCardBinding) {
        val ticketCard: MaterialCardView = binding.ticketCard
        val context = ticketCard.context

        // Must run after the other binding steps, since getLabel reads the helper fields they set.
        setAccessibilityLabel(ticketCard, R.string.content_description_open_ticket, accessibilityHelper.getLabel(context))
        setAccessibilityLabel(binding.activateButton, R.string.content_description_activate_ticket, null)
    }

    private fun bindLentInfo(binding: WalletEntryTicketCardBinding, isLent: Boolean, metadata: TicketMetadataViewModel?) {
        if (isLent) {
            val context = binding.lentContainer.context
            // A lent card shows the lent block in place of the pattern.
            setPatternVisible(false)
            binding.lentContainer.visibility = VISIBLE

            if (metadata != null) {
                // A missing loaner name gives an empty argument, so the whole label is bold.
                setBoldFormattedText(binding.lentToText, R.string.wallet_lent_to, metadata.loanerName ?: "")
                setBoldFormattedText(binding.lentToDate, R.string.wallet_lent_return_time, TicketDateFormatter.formatDateLabel(context, metadata.dueDate))

                // A missing transfer state falls back to the transferring status text.
                val status:Int? = metadata.transferState?.status ?: R.string.wallet_lent_status_value_transferring
                setBoldFormattedText(binding.lentStatus, R.string.wallet_lent_status, context.getString(status ?: R.string.wallet_lent_status_value_transferring))

                // The lent helper fields are set only when metadata exists.
                accessibilityHelper.lent = true
                accessibilityHelper.lentTo = metadata.loanerName
                accessibilityHelper.lentReturnTime = TicketDateFormatter.formatDateLabel(context, metadata.dueDate)
            }
        } else {
            binding.lentContainer.visibility = GONE
            accessibilityHelper.lent = false
        }
    }

    private fun setBoldFormattedText(view: TextView, @StringRes stringRes: Int, arg: String) {
        // Bolds everything before the argument, so the formatted string must end with arg: for a
        // 20-character result with a 6-character arg, characters 0 to 13 are bold.
        val text = SpannableString(view.context.getString(stringRes, arg))
        text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length - arg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = text
    }

    private fun bindStatus(
        binding: WalletEntryTicketCardBinding,
        context: Context,
        item: TicketWalletData,
        isExpired: Boolean
    ) {
        if (isExpired) {
            // An expired active ticket is announced as used.
            accessibilityHelper.state = TicketStatus.USED

            binding.ticketCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.walletExpiredBackground))
            binding.countdownText.visibility = GONE
            binding.expiredLabel.visibility = VISIBLE
            binding.expiredLabel.setText(if (item.viewModel.isOverdue()) R.string.ticket_returned else R.string.ticket_expired)
            binding.expiredTime.visibility = VISIBLE
            binding.expiredTime.text = item.getStatusText(context)

            accessibilityHelper.usedInfo = item.getStatusText(context)
        } else {
            binding.countdownText.visibility = VISIBLE
            binding.expiredLabel.visibility = GONE
            binding.expiredTime.visibility = GONE
            // One timestamp feeds both the too-late check and the countdown, so the two agree.
            val now: Long = NtpTimeManager.getInstance().now().time
            val showInfoText: Boolean = item.viewModel.isTooLateToUse(now)

            val countdownText: String? = item.getCountdownText(context, now)
            // A null or empty countdown leaves the text view and validUntil as they were.
            if (countdownText != null && countdownText.isNotEmpty()) {
                binding.countdownText.text = countdownText
                item.viewModel.validTo?.let { accessibilityHelper.validUntil = it }
            }

            binding.countdownText.setTextColor(
                if (showInfoText) {
                    ContextCompat.getColor(context, R.color.walletCountdownCritical)
                } else {
                    ContextCompat.getColor(context, R.color.walletCountdown)
                }
            )
        }

        // Swaps the lock drawable for overdue tickets; whether the lock is visible is decided in
        // bind.
        if (item.viewModel.isOverdue()) {
            binding.lockIcon.setImageResource(R.drawable.ic_lock_list)
        }
    }

    private fun setPatternVisible(visible: Boolean) {
        ViewUtils.setVisible(binding.patternContainer, visible)
    }

    private fun tintTexts(binding: WalletEntryTicketCardBinding, state: TicketStatus, isExpired: Boolean, context: Context) {
        // USED always tints; ACTIVE tints only when expired; any other state does not.
        val tintExpired: Boolean = state == TicketStatus.USED || (state == TicketStatus.ACTIVE && isExpired)

        val textColor: Int = ContextCompat.getColor(context, if (tintExpired) R.color.walletTextExpired else R.color.text_default)
        val titleTextColor: Int = ContextCompat.getColor(context, if (tintExpired) R.color.walletCardTextHeaderExpired else R.color.text_prominent)

        binding.ticketTitle.setTextColor(titleTextColor)
        binding.subHeader.zoneType.setTextColor(textColor)
        binding.detailsText.setTextColor(textColor)
        binding.subHeader.infoContainer.price.setTextColor(textColor)
        binding.subHeader.infoContainer.ticketType.setTextColor(textColor)
        binding.subHeader.transportMode.setTextColor(textColor)
        binding.subHeader.infoContainer.direction.setTextColor(textColor)
        binding.subHeader.infoContainer.giftIndicator.setTextColor(textColor)
        binding.expiredTime.setTextColor(textColor)

        val travelerContainer = binding.travelerContainer
        // Traveller rows are inflated in bind, so this loop must run after them; children without
        // these ids are skipped by the null-safe calls.
        for (i in 0 until travelerContainer.childCount) {
            val view: View = travelerContainer.getChildAt(i)

            view.findViewById<TextView?>(R.id.travellerType)?.setTextColor(textColor)
            view.findViewById<TextView?>(R.id.travelerCount)?.setTextColor(textColor)
        }
    }

    private fun updatePatternModel(model: TicketViewModel) {
        // Does nothing until startPattern has created the controller.
        patternAnimator?.bindTicket(model)
    }

    /**
     * Called by the controller through the listener set in startPattern, and also directly on
     * restart or refresh; a non-looping pattern is shown but not resumed.
     */
    override fun onPatternAvailable() {
        setPatternVisible(true)
        if (patternLooping) {
            patternAnimator?.resumeAnimation()
        }
    }

    fun bind(data: TicketWalletData, patternBitmap: Bitmap) {
        val context = itemView.context
        val state = data.state

        // The holder is reused across tickets, so the accessibility data is reset before the new
        // ticket's values are set.
        accessibilityHelper.reset()
        accessibilityHelper.state = state

        // Default background; the expired branches below may replace it.
        binding.ticketCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardBackground))
        with(ViewUtils) { binding.ticketId.showIf(state == TicketStatus.UNUSED) }
        binding.ticketId.text = binding.root.context.getString(R.string.ticket_id, data.viewModel.id)

        // Hidden until a pattern start or onPatternAvailable shows it.
        setPatternVisible(false)
        binding.ticketTitle.text = data.viewModel.formatDescription(context, true)
        binding.subHeader.zoneType.text = data.viewModel.zoneTypeText
        binding.subHeader.infoContainer.price.text = data.viewModel.getStatusLabel(context)
        binding.subHeader.infoContainer.ticketType.text = data.viewModel.ticketTypeText
        binding.detailsText.text = data.getPriceText(context)
        binding.expires.text = data.getTitle(context)
        with(ViewUtils) { binding.subHeader.infoContainer.giftIndicator.showIf(data.viewModel.isGoodwillOrGiven()) }

        // True when validTo is missing or lies in the past: a null validTo makes let return null,
        // and null != false is true.
        val isExpired = data.viewModel.validTo?.let {
            NtpTimeManager.getInstance().now().after(it)
        } != false

        // Both branches set the flag, so a recycled holder does not keep the previous ticket's
        // value.
        if (LogoutManager.isLoggedIn() && data.viewModel.isUnrestricted()) {
            binding.lockIcon.visibility = VISIBLE
            accessibilityHelper.unconnected = true
        }
        else {
            binding.lockIcon.visibility = GONE
            accessibilityHelper.unconnected = false
        }

        if (data.isUpcoming()) {
            // Only inactive if we have a validFrom and current time is before validFrom
            binding.inactiveTicketView.visibility = VISIBLE
            binding.activateButton.visibility = GONE
        } else {
            // Not upcoming: the inactive view is still shown for UNUSED tickets, and the activate
            // button is always shown and wired here.
            with(ViewUtils) { binding.inactiveTicketView.showIf(state == TicketStatus.UNUSED) }
            binding.activateButton.visibility = VISIBLE
            binding.activateButton.setOnClickListener { onActivateClick(data, it) }
            accessibilityHelper.reference = data.getPriceText(context)
            accessibilityHelper.unusedInfo = data.getTitle(context)
        }

        // Only ACTIVE and USED tickets get a pattern and expiry or countdown texts; other states
        // hide the countdown and expiry views.
        when (state) {
            TicketStatus.ACTIVE -> {
                if (isExpired) {
                    startPattern(data.viewModel.id, false, patternBitmap)
                } else if (data.isUpcoming().not()) {
                    startPattern(data.viewModel.id, true, patternBitmap)
                }

                bindStatus(binding, context, data, isExpired)
                // Gives the controller this ticket's model, since the controller was built with
                // the id of whichever ticket first started it.
                updatePatternModel(data.viewModel)
            }
            TicketStatus.USED -> {
                // Same expired presentation as bindStatus, with a pattern that does not loop.
                binding.ticketCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.walletExpiredBackground))
                binding.countdownText.visibility = GONE
                binding.expiredLabel.visibility = VISIBLE
                binding.expiredLabel.setText(if (data.viewModel.isOverdue()) R.string.ticket_returned else R.string.ticket_expired)
                binding.expiredTime.visibility = VISIBLE
                binding.expiredTime.text = data.getStatusText(context)
                startPattern(data.viewModel.id, false, patternBitmap)
                updatePatternModel(data.viewModel)

                accessibilityHelper.usedInfo = data.getStatusText(context)
            }
            else -> {
                binding.countdownText.visibility = GONE
                binding.expiredLabel.visibility = GONE
                binding.expiredTime.visibility = GONE
            }
        }

        accessibilityHelper.typeName = data.viewModel.formatDescription(context, false)
        accessibilityHelper.details = data.viewModel.zoneTypeText
        accessibilityHelper.note = data.viewModel.ticketTypeText


        // Transport mode
        if (data.viewModel.transportMode == ZoneUtils.TransportMode.UNDEFINED) {
            // Hide Transport mode
            binding.subHeader.transportMode.visibility = GONE
        } else {
            // A null mode or a null string leaves the view's visibility as it was.
            data.viewModel.transportMode?.getStringValue(context)?.let {
                binding.subHeader.transportMode.text = it
                // Show Transport mode
                binding.subHeader.transportMode.visibility = VISIBLE
            }
            // Recorded for accessibility even when no text could be shown.
            accessibilityHelper.valueProvider = data.viewModel.transportMode
        }

        // Travel direction
        if (data.viewModel.hasDirection) {
            // As with the mode, a null direction or name leaves the visibility unchanged.
            data.viewModel.direction?.getDirectionName(context)?.let {
                binding.subHeader.infoContainer.direction.text = it
                // Show direction
                binding.subHeader.infoContainer.direction.visibility = VISIBLE
            }
            accessibilityHelper.directionProvider = data.viewModel.direction
        } else {
            // Hide direction
            binding.subHeader.infoContainer.direction.visibility = GONE
        }

        // Rows from a previously bound ticket are dropped before the new ones are added.
        binding.travelerContainer.removeAllViews()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Each traveller item becomes one row, inflated without attaching so the container's
        // layout params apply, then added and counted for accessibility.
        with(TravellerMapper) { data.viewModel.toTravellerItems() }.forEach { item ->
            val travelerView = inflater.inflate(R.layout.wallet_traveler_item, binding.travelerContainer, false)
            travelerView.findViewById<TextView>(R.id.travellerType)?.text = item.name
            travelerView.findViewById<TextView>(R.id.travelerCount)?.text = item.count.toString()
            binding.travelerContainer.addView(travelerView)

            accessibilityHelper.addExtra(item.count, item.name)
        }

        // Runs after the traveller rows exist, so they are tinted too.
        tintTexts(binding, state, isExpired, context)
        // Runs after the pattern start above, so for a lent ticket it hides a pattern that a
        // restart had just shown.
        bindLentInfo(binding, data.isReturnable(), data.getLentInfo())
        bindAccessibility(binding)
        binding.ticketCard.setOnClickListener { onCardClick(data, it) }
    }

    /**
     * Lighter update for an already bound holder: it does not rebuild texts or travellers and only
     * restarts the pattern through onPatternAvailable.
     */
    fun refresh(data: TicketWalletData) {
        val state = data.state
        accessibilityHelper.state = state
        accessibilityHelper.returned = data.viewModel.isOverdue()

        val context = itemView.context
        // Only active tickets have a running countdown to update.
        val showTimer = state == TicketStatus.ACTIVE
        val isExpired = data.viewModel.validTo?.let { NtpTimeManager.getInstance().now().after(it) } != false

        if (showTimer) {
            bindStatus(binding, context, data, isExpired)
            // An active ticket that is not lent shows the pattern directly; lent ones are handled
            // by bindLentInfo below.
            if (data.viewModel.isLent() == false) {
                setPatternVisible(true)
                binding.lentContainer.visibility = GONE
            }
        }

        bindLentInfo(binding, data.isReturnable(), data.getLentInfo())
        // Every ticket that is not both active and lent reaches this, which shows the pattern
        // container and resumes the animation if the last startPattern asked for looping.
        if (data.isReturnable() == false) {
            onPatternAvailable()
        }

        // Unused tickets skip this, matching bind, which gives the controller a model only for
        // ACTIVE and USED.
        if (showTimer || state == TicketStatus.USED) {
            updatePatternModel(data.viewModel)
        }

        tintTexts(binding, state, isExpired, context)
        bindAccessibility(binding)
    }
}

/*
 * Drives a purchase button, its label, an info line and a progress indicator from a purchase state
 * plus the payment configuration, ticket count and chosen duration. Every setter stores its value
 * and then calls refreshTexts, so the views always reflect the latest combination of inputs.
 * setState also enables or disables the button and shows or hides the progress indicator before
 * refreshing. Label resources come from ticketInfo, which is recomputed from the current
 * configuration and the addon flag on each read. Clicks are passed to the supplied listener, and
 * the accessibility description is built from whatever label is showing at that moment.
 */
package se.tormevik.washington.ticket

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.data.model.purchase.TicketPriceType
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.TicketButtonUtils
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.DurationViewModel

class PurchaseButtonController(
    private val button: View,
    private val buttonTextView: TextView,
    private val infoTextView: TextView,
    private val progressIndicator: ProgressBar,
    private val listener: ClickListener,
    purchaseType: PurchaseType,
    private val activeAtPurchase: Boolean
) {
    interface ClickListener {
        fun onClick()
    }

    enum class PurchaseState {
        REGISTRATION_REQUIRED, PURCHASE_ENABLED, PURCHASE_DISABLED, PURCHASE_ONGOING
    }

    private val registerLabelRes: Int = R.string.ticket_register
    private val isAddon = (purchaseType == PurchaseType.ADDON)
    private val infoTextRes: Int = if (isAddon) R.string.addons_user_not_registered_info
            else R.string.ticket_configurator_user_not_registered_info

    /**
     * Not cached: each read asks TicketButtonUtils again, so a new configuration takes effect on
     * the next refresh.
     */
    private val ticketInfo: TicketTextIds?
        get() = (TicketButtonUtils.getTicketButtonsForPaymentType(this.configuration, isAddon))

    private var configuration: PaymentMethod? = null
    private var ticketCount: Int = 1
    private var ticketDuration: DurationViewModel? = null
    private var showDurationDetails: Boolean = false
    private var state: PurchaseState? = null
    /**
     * Set by setState; while true, the choose-payment-method label is not substituted.
     */
    private var forceReload = false

    /**
     * While a purchase is ongoing and a third label id exists, that label wins and the method
     * returns early. Otherwise, unless forceReload is set, having multiple or pending payment
     * types replaces the given label with a choose-payment-method text.
     */
    private fun updateButtonText(textRes: Int) {
        var buttonRes = textRes
        if (state == PurchaseState.PURCHASE_ONGOING) {
            if (ticketInfo?.getThirdId() != 0) {
                buttonRes = ticketInfo?.getThirdId().intOrZero()
                buttonTextView.setText(buttonRes)
                return
            }
        }
        if (!forceReload && PaymentTypes.hasMultipleOrPending()) {
            buttonRes = if (isAddon) {
                R.string.addon_button_choose_payment_method
            } else {
                R.string.button_choose_payment_method
            }
        }
        buttonTextView.setText(buttonRes)
    }

    /**
     * Texts are set before any state is known, so state is null here and the addon or duration
     * branch of refreshTexts runs.
     */
    init {
        // Initialize texts
        refreshTexts()

        button.setOnClickListener { listener.onClick() }
        applyAccessibilityDescription()
    }

    /**
     * The description is computed when accessibility info is requested, so it follows later label
     * changes without being reapplied.
     */
    private fun applyAccessibilityDescription() {
        // Setup accessibility
        AccessibilityHelper.setAccessibilityInfoHandler(button) { _, info ->
            info.contentDescription = button.context.getString(
                R.string.content_description_purchase_button,
                buttonTextView.text
            )
        }
    }

    /**
     * Registration overrides everything else; addons then use the first label and an info text
     * chosen by activeAtPurchase; other tickets pick their label from the duration and show an
     * activation text.
     */
    private fun refreshTexts() {
        if (state == PurchaseState.REGISTRATION_REQUIRED) {
            buttonTextView.setText(registerLabelRes)
            infoTextView.setText(infoTextRes)
        } else if (isAddon) {
            updateButtonText(ticketInfo?.getFirstId().intOrZero())
            val infoText = if (activeAtPurchase) {
                R.string.addons_purchase_info_active_at_purchase
            } else {
                R.string.addons_purchase_info_active_when_ticket_activated
            }
            infoTextView.setText(infoText)
        } else {
            val duration = ticketDuration
            // For a fixed duration whose validFromDate is still in the future by NTP time, the
            // first label is used; otherwise, or when there is no start date, the second label is
            // used.
            if (duration?.durationType == TicketPriceType.FIXED) {
                val now = NtpTimeManager.getInstance().now()
                val id = (if (
                    duration.validFromDate != null && now.before(duration.validFromDate)
                ) ticketInfo?.getFirstId() else ticketInfo?.getSecondId())
                updateButtonText(id.intOrZero())
            } else {
                updateButtonText(ticketInfo?.getFirstId().intOrZero())
            }
            // Duration details are shown either when requested or when more than one ticket is
            // being bought.
            infoTextView.text = TicketMessages.durationActivationText(AppContainer.localizedContext, ticketDuration, showDurationDetails || ticketCount > 1)
       }
    }

    /**
     * forceReload and state must be stored before refreshTexts runs, because updateButtonText
     * reads both.
     */
    fun setState(state: PurchaseState, forceReload: Boolean) {
        this.forceReload = forceReload
        this.state = state
        when (state) {
            PurchaseState.REGISTRATION_REQUIRED -> {
                button.isEnabled = true
                buttonTextView.isEnabled = true
                progressIndicator.visibility = View.GONE
                refreshTexts()
            }
            PurchaseState.PURCHASE_ENABLED -> {
                button.isEnabled = true
                buttonTextView.isEnabled = true
                progressIndicator.visibility = View.GONE
                refreshTexts()
            }
            PurchaseState.PURCHASE_DISABLED -> {
                button.isEnabled = false
                buttonTextView.isEnabled = false
                progressIndicator.visibility = View.GONE
                refreshTexts()
            }
            PurchaseState.PURCHASE_ONGOING -> {
                button.isEnabled = false
                buttonTextView.isEnabled = false
                // The progress indicator is shown only when a third label id exists.
                ViewUtils.run { progressIndicator.setVisibilityState(ticketInfo?.getThirdId() != 0, false) }
                refreshTexts()
            }
        }
    }

    fun getState(): PurchaseState? {
        return state
    }

    fun setTicketCount(ticketCount: Int) {
        this.ticketCount = ticketCount
        refreshTexts()
    }

    fun setConfiguration(configuration: PaymentMethod?) {
        this.configuration = configuration
        refreshTexts()
    }

    fun setTicketDuration(duration: DurationViewModel, showDurationDetails: Boolean) {
        this.ticketDuration = duration
        this.showDurationDetails = showDurationDetails
        refreshTexts()
    }

}

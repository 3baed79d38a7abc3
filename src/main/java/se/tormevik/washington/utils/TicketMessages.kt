/*
 * Builds localized validity, activation and purchase texts for tickets and add-ons by branching on
 * a DurationViewModel's TicketPriceType and filling Android string resources with formatted dates,
 * periods or flexible end times. The public methods start from a default string, or from an empty
 * one, and replace it only when the price type supplies enough data. Four private helpers do the
 * formatting: validUntilText, flexibleValidityText, dateText and validityText. The public
 * periodText is called by almost every method. The current time always comes from NtpTimeManager's
 * now(). No state is kept between calls, and missing data leads to a default or an empty string.
 */
package se.tormevik.washington.utils

import android.content.Context
import androidx.annotation.StringRes
import java.util.Date
import java.util.concurrent.TimeUnit
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.purchase.TicketPriceType
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.view.MultiTicketItem
import se.tormevik.washington.view.model.DurationViewModel
import se.tormevik.washington.view.model.Iso8601TimeInterval
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Creates the duration messages that are displayed in various dialogues
 * and other views in the ticketing application.
 */
object TicketMessages {

    /**
     * Returns the duration text when active or unused.
     */
    private fun validityText(context: Context, durationViewModel: DurationViewModel): String =
        when (durationViewModel.durationType) {
            // FIXED shows an end label built from both the valid-from and valid-to dates.
            TicketPriceType.FIXED -> {
                validUntilText(context,
                               durationViewModel.validFromDate,
                               durationViewModel.validToDate)
            }
            TicketPriceType.RELATIVE -> {
                // periodText returns an empty string when getEffectiveDuration gives null, so this
                // branch can also yield "".
                periodText(context, R.string.addons_current_addon_validity, durationViewModel.getEffectiveDuration())
            }
            TicketPriceType.FLEXIBLE -> {
                // Yields "" when the view model has no validToTime (see flexibleValidityText).
                flexibleValidityText(context, durationViewModel,
                                     R.string.addons_current_addon_validity_flexible_default,
                                     R.string.addons_current_addon_validity_flexible_next_day)
            }
            else -> {
                ""
            }
        }

    /**
     * Wraps the end label from TicketDateFormatter.formatEndLabel in the addons_valid_until_date
     * resource; either date may be null and is passed through unchanged.
     */
    private fun validUntilText(context: Context, fromDate: Date?, toDate: Date?): String =
            context.getString(R.string.addons_valid_until_date, TicketDateFormatter.formatEndLabel(context, fromDate, toDate, true))

    /**
     * Returns the duration text when unused or active.
     */
    @JvmStatic
    fun validityLabel(context: Context, ticketViewModel:TicketViewModel?,
                      durationViewModel: DurationViewModel?): String =
        if (ticketViewModel != null && ticketViewModel.duration != null && durationViewModel != null)
        {
            // Reached only when the ticket, its duration and the add-on duration are all non-null;
            // otherwise the label is "".
            when (durationViewModel.durationType) {
                TicketPriceType.FIXED -> {
                    validUntilText(context,
                                   durationViewModel.validFromDate,
                                   durationViewModel.validToDate)
                }

                TicketPriceType.RELATIVE -> {
                    // The ticket's own effective duration, used to compare against the add-on's
                    // duration.
                    val activeDuration = ticketViewModel.duration?.getEffectiveDuration()
                    val duration = durationViewModel.getEffectiveDuration()
                    // Both durations are projected from this same instant, so their end times can
                    // be compared directly.
                    val now = NtpTimeManager.getInstance().now()
                    // With no add-on duration, this falls back to the largest possible Date, so
                    // any set ticket validTo counts as earlier and the first branch below wins.
                    val timeOfActivation = duration?.addToDate(now) ?: Date(java.lang.Long.MAX_VALUE)
                    val timeWhenDone = activeDuration?.addToDate(now)

                    // Whichever ends first is shown. Example: the ticket's validTo is in 2 hours
                    // and the add-on lasts 3 hours from now, so validTo is before now+3h and the
                    // ticket's valid-until text is used.
                    if (ticketViewModel.validTo != null && ticketViewModel.validTo!!.before(timeOfActivation)) {
                        validUntilText(context, ticketViewModel.validFrom, ticketViewModel.validTo!!)
                    } else if (timeWhenDone != null && timeWhenDone.before(timeOfActivation)) {
                        periodText(context, R.string.addons_current_addon_validity, activeDuration)
                    } else {
                        // Otherwise the add-on's own period is shown; if duration is null,
                        // periodText gives "".
                        periodText(context, R.string.addons_current_addon_validity, duration)
                    }
                }

                TicketPriceType.FLEXIBLE -> {
                    flexibleValidityText(context, durationViewModel,
                                         R.string.addons_current_addon_validity_flexible_default,
                                         R.string.addons_current_addon_validity_flexible_next_day)
                }

                TicketPriceType.TICKET -> {
                    // An active ticket shows its concrete valid-until dates. Otherwise the text is
                    // built from the ticket's duration through validityText, which has no TICKET
                    // case and returns "" for it.
                    if (ticketViewModel.getState() == TicketStatus.ACTIVE) {
                        validUntilText(context, ticketViewModel.validFrom, ticketViewModel.validTo)
                    } else {
                        validityText(context, ticketViewModel.duration)
                    }
                }

                else -> ""
            }
        } else ""

    /**
     * Return the purchase option dialogue's message body text.
     */
    @JvmStatic
    fun purchaseConfirmText(context: Context, durationViewModel: DurationViewModel?,
                            activateTicketImmediately: Boolean): String {
        // Default body, kept unless a price-type branch below replaces it.
        var text = context.getString(R.string.ticket_purchase_confirm_text)

        // A null view model gives a null type, which falls to the else branch and keeps the
        // default.
        when (durationViewModel?.durationType) {
            TicketPriceType.FIXED -> {
                // The valid-until text replaces the default only once the fixed window has already
                // started. Before validFromDate, or when either date is missing, the default
                // stays.
                if (durationViewModel.validFromDate != null &&
                    durationViewModel.validToDate != null &&
                    NtpTimeManager.getInstance().now().after(durationViewModel.validFromDate)) {
                    text = context.getString(
                        R.string.ticket_purchase_valid_until,
                        TicketDateFormatter.formatTimeOrDate(context,
                                                             durationViewModel.validToDate,
                                                             true,
                                                             false,
                                                             true))
                }
            }
            TicketPriceType.RELATIVE -> {
                // Relative durations change the text only when the ticket is activated at
                // purchase. Passing 0 makes periodText return the bare formatted period.
                if (activateTicketImmediately) {
                    var duration = periodText(context, 0, durationViewModel.getEffectiveDuration())
                    if (duration.isNotEmpty()) {
                        text = context.getString(R.string.ticket_purchase_and_activate_confirm_text, duration)
                    } else {
                        // Used when no period text could be produced, such as when the effective
                        // duration is null.
                        text = context.getString(R.string.ticket_purchase_and_activate_confirm_text_default)
                    }
                }
            }
            TicketPriceType.FLEXIBLE -> {
                // As with RELATIVE, only immediate activation changes the text, and only when the
                // flexible text is non-empty.
                if (activateTicketImmediately) {
                    val duration =
                            flexibleValidityText(context, durationViewModel,
                                                 R.string.ticket_purchase_and_activate_confirm_text_flexible_default,
                                                 R.string.ticket_purchase_and_activate_confirm_text_flexible_next_day)
                    if (duration.isNotEmpty()) {
                        text = duration
                    }
                }
            }
            else -> {}
        }
        return text
    }

    /**
     * Return the text you can read when buying, high lighting to the user
     * when a ticket will be valid after purchase.
     */
    @JvmStatic
    fun durationActivationText(context: Context, durationViewModel: DurationViewModel?,
                               activateTicketImmediately: Boolean): String {
        // The default resource depends only on the immediate-activation flag and is kept when no
        // branch overrides it.
        var text = context.getString(
            if (activateTicketImmediately) R.string.duration_ticket_activation_default_x_for_y
            else R.string.duration_ticket_activation_default)

        when (durationViewModel?.durationType) {
            TicketPriceType.FIXED -> {
                // Both dates are needed. If either is missing, the default chosen above is kept.
                if (durationViewModel.validToDate != null && durationViewModel.validFromDate != null) {
                    val fromTime =
                        TicketDateFormatter.formatTimeOrDate(context,
                                                             durationViewModel.validFromDate,
                                                             true,
                                                             false,
                                                             false)
                    // Formatted like fromTime except for the last flag, which is true here.
                    val endTime =
                        TicketDateFormatter.formatTimeOrDate(context,
                                                             durationViewModel.validToDate,
                                                             true,
                                                             false,
                                                             true)
                    // Before the window opens, the "before" resource is used, and fromTime is
                    // passed twice as format arguments. Once now is at or after validFromDate, the
                    // plain fixed resource is used.
                    text = if (NtpTimeManager.getInstance().now().before(durationViewModel.validFromDate)) {
                        context.getString(
                            if (activateTicketImmediately) R.string.duration_ticket_activation_fixed_before_x_for_y
                            else R.string.duration_ticket_activation_fixed_before, fromTime, endTime, fromTime)
                    }
                    else {
                        context.getString(
                            if (activateTicketImmediately) R.string.duration_ticket_activation_fixed_x_for_y
                            else R.string.duration_ticket_activation_fixed, fromTime, endTime)
                    }
                }
            }
            TicketPriceType.RELATIVE -> {
                // Resource id 0 returns the unwrapped period, which is then placed into one of the
                // relative resources.
                val timePeriod = periodText(context, 0, durationViewModel.getEffectiveDuration())
                if (timePeriod.isNotEmpty()) {
                    text = context.getString(
                        if (activateTicketImmediately) R.string.duration_ticket_activation_relative_x_for_y
                        else R.string.duration_ticket_activation_relative, timePeriod)
                }
            }
            TicketPriceType.FLEXIBLE -> {
                // Both resources are chosen by the flag: a general one and a one-day one, as
                // flexibleValidityText expects.
                val duration =
                        flexibleValidityText(context, durationViewModel,
                                             if (activateTicketImmediately) R.string.duration_ticket_activation_flexible_x_for_y
                                             else R.string.duration_ticket_activation_flexible,
                                             if (activateTicketImmediately) R.string.duration_ticket_activation_flexible_one_day_x_for_y
                                             else R.string.duration_ticket_activation_flexible_one_day)

                if (duration.isNotEmpty()) {
                    text = duration
                }
            }
            else -> {}
        }
        return text
    }

    /**
     * Builds flexible-validity text from the view model's validToTime and maximum duration. It
     * returns "" when validToTime is null or empty, so callers check isNotEmpty before using the
     * result.
     */
    private fun flexibleValidityText(context: Context, durationViewModel: DurationViewModel,
                                     @StringRes resId: Int, @StringRes resId2day: Int): String {
        var duration = durationViewModel.validToTime
        if (duration != null && duration.isNotEmpty()) {
            val maxDurationHours = durationViewModel.getMaxDurationHours()
            // Covers durations of at least 24 and under 48 hours. Example: 36 hours uses resId2day
            // with only the end time; 48 or 12 hours uses resId with the time and
            // getMaxDurationText.
            if (maxDurationHours >= TimeUnit.DAYS.toHours(1) && maxDurationHours < TimeUnit.DAYS.toHours(2))
            {
                // The one-day resource takes only the end time as its argument.
                duration = context.getString(resId2day, durationViewModel.validToTime)
            }
            else {
                // The general resource takes the end time and the max-duration text, in that
                // order.
                duration = context.getString(resId,
                                             durationViewModel.validToTime,
                                             durationViewModel.getMaxDurationText(context))
            }
        }
        else {
            duration = ""
        }
        return duration
    }

    /**
     * Returns the validity or expiry text of a multi-ticket item.
     */
    @JvmStatic
    fun expiredTimeText(context: Context,
            ticketItem: MultiTicketItem?, ticketViewModel: TicketViewModel?,
            isPageIndicator: Boolean, isNim:Boolean = true) : String {
        // Stays "" unless one of the branches below assigns it.
        var text = ""
        // Needs the ticket, its duration and the item's details. If any is missing, the result is
        // "".
        if (ticketViewModel != null && ticketViewModel.duration != null && ticketItem?.details != null)
        {
            // Do not show the multi time span text for used, borrowed tickets.
            if (ticketViewModel.isUsed() && ticketViewModel.isBorrowed())
            {
                return ""
            }

            // Both ids stay 0 for page indicators, so dateText and periodText then return bare,
            // unwrapped text.
            @StringRes var validatedResId = 0
            @StringRes var textResId = 0

            // textResId is addons_valid in all four branches. Only validatedResId depends on isNim
            // and on whether the ticket is active or unused.
            if (!isPageIndicator) {
                if (isNim) {
                    if (ticketViewModel.isActive() || ticketViewModel.isUnused()) {
                        validatedResId = R.string.nim_addons_expired_time_active
                        textResId = R.string.addons_valid
                    } else {
                        validatedResId = R.string.nim_addons_expired_time_used
                        textResId = R.string.addons_valid
                    }
                } else {
                    if (ticketViewModel.isActive() || ticketViewModel.isUnused()) {
                        validatedResId = R.string.addons_expired_time_active
                        textResId = R.string.addons_valid
                    } else {
                        validatedResId = R.string.addons_expired_time_used
                        textResId = R.string.addons_valid
                    }
                }
            }

            // For active or used tickets where both end points are known, the earlier of the
            // ticket's validTo and the item's endDate is shown.
            if ((ticketViewModel.isActive() || ticketViewModel.isUsed())
                && ticketViewModel.validTo != null && ticketItem.endDate != null)
            {
                // Example: validTo earlier than endDate shows validTo, while an equal or later
                // validTo shows endDate.
                if (ticketViewModel.validTo!!.before(ticketItem.endDate))
                {
                    // Page indicators get an end label spanning the item's startDate to the chosen
                    // end date, with no resource wrapper.
                    text = if (isPageIndicator) {
                        TicketDateFormatter.formatEndLabel(
                            context, ticketItem.startDate, ticketViewModel.validTo, true)
                    } else {
                        dateText(context, validatedResId,
                                 ticketViewModel.validTo, isNim)
                    }
                }
                else {
                    text = if (isPageIndicator) {
                        TicketDateFormatter.formatEndLabel(
                            context, ticketItem.startDate, ticketItem.endDate, true)
                    }
                    else {
                        dateText(context, validatedResId,
                                 ticketItem.endDate, isNim)
                    }
                }
            }
            else {
                // Otherwise, such as for unused tickets or when either end point is missing, the
                // text follows the item details' own price type.
                val details = ticketItem.details
                // The !! cannot throw here because details was checked for null above.
                when (details!!.durationType)
                {
                    TicketPriceType.FIXED -> text = dateText(context, validatedResId,
                                                             details.validToDate, isNim)

                    TicketPriceType.RELATIVE -> {
                        // Both durations are projected from the same now, and the one ending first
                        // is shown.
                        val mainDuration = ticketViewModel.duration.getEffectiveDuration()
                        val detailsDuration = details.getEffectiveDuration()

                        val now = NtpTimeManager.getInstance().now()

                        val mainEndDate = mainDuration?.addToDate(now)
                        val detailsEndDate = detailsDuration?.addToDate(now)

                        text = when {
                            mainEndDate != null && detailsEndDate != null -> {
                                // Example: the main duration is 1 hour and the details duration 90
                                // minutes, so the main end date is earlier and its period is
                                // shown. Equal end dates pick the details duration.
                                if (mainEndDate.before(detailsEndDate)) {
                                    periodText(context, textResId, mainDuration)
                                } else {
                                    periodText(context, textResId, detailsDuration)
                                }
                            }
                            // If neither end date exists, the last branch passes null and
                            // periodText returns "".
                            mainEndDate != null -> {
                                // only main validity period available
                                periodText(context, textResId, mainDuration)
                            }
                            detailsEndDate != null -> {
                                // only details validity period available
                                periodText(context, textResId, detailsDuration)
                            }
                            else -> {
                                // no validity period available
                                periodText(context, textResId, null)
                            }
                        }
                    }

                    TicketPriceType.FLEXIBLE ->
                    {
                        text = flexibleValidityText(context, details,
                                                    R.string.addons_validity_flexible_default,
                                                    R.string.addons_valid_flexible_next_day)

                    }

                    // When the details are TICKET-typed, the ticket's own duration type decides
                    // the text.
                    TicketPriceType.TICKET ->
                    {
                        when (ticketViewModel.duration.durationType)
                        {
                            // Uses the ticket duration's fixed end date, wrapped in validatedResId
                            // unless that id is 0.
                            TicketPriceType.FIXED ->
                                text = dateText(context, validatedResId,
                                                ticketViewModel.duration.validToDate, isNim)

                            // A null effective duration gives "".
                            TicketPriceType.RELATIVE ->
                                text = periodText(context, textResId, ticketViewModel.duration.getEffectiveDuration())

                            TicketPriceType.FLEXIBLE ->
                            {
                                text = flexibleValidityText(context, ticketViewModel.duration,
                                                            R.string.addons_validity_flexible_default,
                                                            R.string.addons_valid_flexible_next_day)
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        }
        return text
    }

    /**
     * Returns a formatted text for the date, placed in the given string resource when one is passed.
     */
    private fun dateText(context: Context, @StringRes resId: Int,
                         date:Date?, isNim:Boolean) : String =
            if (date == null) { ""
            } else if (resId != 0) {
                // isNim picks the date-only formatter, and the other path uses formatDateTime.
                // Both feed the resource as its single argument.
                if (isNim) context.getString(resId,
                                             TicketDateFormatter.formatDateOrYearDate(date, false, false, false))
                else context.getString(resId,
                                       TicketDateFormatter.formatDateTime(date))
            }
            else {
                // With resource id 0, the formatted date is returned unwrapped.
                if (isNim) TicketDateFormatter.formatDateOrYearDate(date, false, false, false)
                else TicketDateFormatter.formatDateTime(date)
            }

    /**
     * Returns the text for the ticket configurator fragment's
     * ticket type widget.
     */
    @JvmStatic
    fun ticketTypeText(context: Context, durationViewModel: DurationViewModel?, k: Int): String {
        // k is the ticket count. More than one uses the x_for_y resource, which gets k as its
        // first format argument.
        val hasMultiple = k > 1
        // Stays null when no branch sets it, for example FIXED without both dates, and is turned
        // into "" below.
        var text: String? = null
        when (durationViewModel?.durationType)
        {
            TicketPriceType.FIXED ->
            {
                if (durationViewModel.validToDate != null && durationViewModel.validFromDate != null) {
                    // The start time is formatted with the last flag false and the end time with
                    // it true, as in durationActivationText.
                    val fromTime = TicketDateFormatter.formatTimeOrDate(context, durationViewModel.validFromDate, true, false, false)
                    val endTime = TicketDateFormatter.formatTimeOrDate(context, durationViewModel.validToDate, true, false, true)
                    text = context.getString(R.string.ticket_configurator_ticket_type_fixed, fromTime, endTime)
                }
            }
            TicketPriceType.RELATIVE -> {
                val period = periodText(context, 0, durationViewModel.getEffectiveDuration())
                // An empty period gives "" instead of a resource with a blank period.
                text = if (period.isEmpty()) "" else when {
                        hasMultiple -> {
                            context.getString(R.string.ticket_configurator_ticket_type_relative_x_for_y,
                                              k,
                                              period)
                        }
                        else ->  {
                            context.getString(R.string.ticket_configurator_ticket_type_relative, period)
                        }
                }
            }
            // text is only set when the flexible text is non-empty, so an empty result stays null
            // and becomes "" below.
            TicketPriceType.FLEXIBLE -> {
                val duration =
                    flexibleValidityText(context, durationViewModel,
                                         R.string.ticket_configurator_ticket_type_flexible,
                                         R.string.ticket_configurator_ticket_type_flexible_one_day)

                if (duration.isNotEmpty()) {
                    text = duration
                }
            }
            else -> {}
        }

        if (text == null) {
            text = ""
        }

        return text
    }

    /**
     * Returns the passed time period in readable text format for a relative time period.
     */
    fun periodText(context:Context, @StringRes resId: Int, period: Iso8601TimeInterval?):String {
        var text = ""
        if (period != null) {
            text =
                    if (resId != 0) {
                        // With a resource, the formatted period goes straight in as its argument.
                        context.getString(resId, Iso8601TimeInterval.format(context, period))
                    } else {
                        val timeFormat = Iso8601TimeInterval.format(context, period)
                        // Without a resource, a null result from Iso8601TimeInterval.format
                        // becomes "".
                        when (timeFormat != null) {
                            true -> timeFormat
                            else -> ""
                        }
                    }
        }
        return text
    }

    /**
     * Return the text you can read before activating a ticket.
     */
    fun activationDialogText(context: Context, durationViewModel: DurationViewModel?,
                             isActivateFromMyTicketsList: Boolean): String {
        // The default message depends on where activation starts: the my-tickets list or the other
        // dialog.
        var text = context.getString(
            when (isActivateFromMyTicketsList) {
                true -> R.string.activation_dialog_message
                else -> R.string.ticket_activation_dialog_title
            }
        )

        when (durationViewModel?.durationType)
        {
            TicketPriceType.RELATIVE ->
            {
                // Relative text replaces the default only when an effective duration exists.
                // getEffectiveDuration is called again for the argument.
                if (durationViewModel.getEffectiveDuration() != null) {
                    text = periodText(context,
                                      when (isActivateFromMyTicketsList) {
                                          true -> R.string.dialog_message_activation_until
                                          else -> R.string.ticket_validity_on_validation_until
                                      },
                                      durationViewModel.getEffectiveDuration())
                }
            }
            // Both flexible resources are chosen by the same flag as the default message.
            TicketPriceType.FLEXIBLE -> {
                val duration =
                    flexibleValidityText(context, durationViewModel,
                                         when (isActivateFromMyTicketsList) {
                                             true -> R.string.dialog_message_activation_until_time_after_days
                                             else -> R.string.ticket_validity_time_flexible_until_time_after_days},
                                         when (isActivateFromMyTicketsList) {
                                             true -> R.string.dialog_message_activation_period_next_day_after_activation
                                             else -> R.string.ticket_validity_time_flexible_next_day})
                if (duration.isNotEmpty()) {
                    text = duration
                }
            }
            else -> {}
        }
        return text
    }

    /**
     * Returns the header text in the confirm purchase option dialogue.
     */
    fun confirmHeader(context: Context, duration: DurationViewModel,
                      activateTicketImmediately: Boolean): String {
        // The activate-and-purchase header is used when activating immediately and the type is
        // anything but FIXED, including null. Example: RELATIVE with immediate activation gets
        // that header, while FIXED with immediate activation gets the plain one.
        return if (activateTicketImmediately
            && (duration.durationType == null || TicketPriceType.FIXED != duration.durationType))
            context.getString(R.string.ticket_purchase_and_activate_confirm_header)
        else context.getString(R.string.ticket_purchase_confirm_header)
    }

    /**
     * Return the text you can read before activating a ticket.
     */
    fun activationText(context: Context, ticket: TicketViewModel): String {
        // Starts empty, so unlike the other methods there is no generic fallback text.
        var text = ""

        // A null duration gives a null type and the result stays "".
        when (ticket.duration?.durationType) {
            TicketPriceType.FIXED -> {
                val currentTime = NtpTimeManager.getInstance().now()

                // Fixed tickets get text only while validFrom lies in the future; once it has
                // passed, or if it is missing, the result is "".
                if (ticket.validFrom != null && currentTime.before(ticket.validFrom)) {
                    text = context.getString(
                        R.string.ticket_validity_activate_automatically_on_validity_start_description
                    )
                }
            }
            TicketPriceType.RELATIVE -> {
                // Relative tickets get text only when an effective duration exists.
                if (ticket.duration.getEffectiveDuration() != null) {

                    text = periodText(context,
                                      R.string.ticket_activation_active_period_after_activation,
                                      ticket.duration.getEffectiveDuration())
                }
            }
            TicketPriceType.FLEXIBLE ->
            {
                val duration =
                        flexibleValidityText(context, ticket.duration,
                                             R.string.ticket_activation_period_from_to_after_activation,
                                             R.string.ticket_activation_period_next_day_after_activation)

                // An empty flexible text, when validToTime is missing, leaves the result "".
                if (duration.isNotEmpty()) {
                    text = duration
                }
            }
            else -> {}
        }
        return text
    }
}

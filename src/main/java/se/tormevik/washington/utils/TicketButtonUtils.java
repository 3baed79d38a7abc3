/*
 * Chooses the pair of string resources for ticket purchase buttons, and checks whether the
 * configured payment methods impose add-on selection. When a payment method is given, it supplies
 * its own pair. Otherwise a default pair is used, depending on whether the purchase is an add-on.
 */
package se.tormevik.washington.utils;

import java.util.List;

import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.configuration.PaymentMethod;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.ticket.TicketTextIds;

public class TicketButtonUtils
{
    public static TicketTextIds getTicketButtons(final boolean isAddonPurchase) {
        // For an add-on purchase both ids are ticket_buy_addon; otherwise the first is the plain
        // buy label and the second the buy-and-activate label.
        final TicketTextIds ticketResIds = new TicketTextIds(
                isAddonPurchase ?  se.ostgotatrafiken.washington.R.string.ticket_buy_addon :
                        se.ostgotatrafiken.washington.R.string.ticket_configurator_buy_button,
                isAddonPurchase ? se.ostgotatrafiken.washington.R.string.ticket_buy_addon :
                se.ostgotatrafiken.washington.R.string.ticket_configurator_buy_and_activate_button);

        return ticketResIds;
    }

    public static TicketTextIds getTicketButtonsForPaymentType(PaymentMethod paymentType, boolean isAddonPurchase) {
        TicketTextIds ticketResIds;

        if(paymentType != null) {
            ticketResIds = paymentType.getTicketOption(isAddonPurchase);
        } else {
            ticketResIds = getTicketButtons(isAddonPurchase);
        }

        return ticketResIds;
    }

    public static boolean hasNoRestrictedPaymentType(){
        List<PaymentMethod> paymentTypes = AppContainer.getPaymentMethods();

        // When there are no payment methods, the answer is false, not true.
        if(AppUtils.isEmptyCollection(paymentTypes)) {
            return false;
        }

        for(PaymentMethod type : paymentTypes) {
            // A single method that requires add-on selection makes the whole result false.
            if(type.requiresAddonSelection()) {
                return false;
            }
        }

        return true;
    }
}

/*
 * Static factory methods returning navigation directions for the booking screens. Each one
 * forwards its arguments unchanged to the matching GlobalNavDirections method, so the returned
 * object and its contents are decided there. The class keeps no state and cannot be instantiated.
 * Most of these forwarders call the same global actions as AccountNavigationActions, under
 * different method and parameter names.
 */
package se.tormevik.washington.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Navigation directions for the booking module.
 */
public class BookingNavigationActions {
    /**
     * Private so the class is used only through its static methods.
     */
    private BookingNavigationActions() { }

    // GlobalNavDirections wrappers

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections navigateToBookingAction(
            @Nullable String message, @Nullable String header, @NonNull String id,
            int layoutResId, @Nullable String value, @Nullable Bundle bundle, int unit) {

        // Values are forwarded by position, so the parameter names here describe nothing on their
        // own; the slot order of actionToConfirmDialog decides what each one means, matching
        // AccountNavigationActions.navigateToAccountAction slot for slot.
        return GlobalNavDirections.actionToConfirmDialog(
                message,
                header,
                id,
                layoutResId,
                value,
                bundle,
                unit
        );
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections navigateToBookingDeviation(
            @NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections navigateToBookingCount(int navigationMode) {
        // navigationMode is passed as the single int that actionToMainAccount takes.
        return GlobalNavDirections.actionToMainAccount(navigationMode);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections navigateToBookingRegister(int navigationMode, @NonNull RegisterReason registerReason) {
        // Both values go through unchanged, in the same order as in actionToNumberRegistration.
        return GlobalNavDirections.actionToNumberRegistration(navigationMode, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections navigateToBookingPayment(@NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
    }

    @NonNull
    public static NavDirections navigateToBookingHome() {
        // Returns the plain NavDirections from actionToPayment; no booking data is attached.
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections navigateToBookingToggle(boolean isCompanyPayment) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isCompanyPayment);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections navigateToBookingOption(boolean isCompanyPayment, @Nullable String stringResId, @Nullable String source) {
        // isCompanyPayment fills the first boolean slot of actionToProgressDialog, and the two
        // strings follow in order.
        return GlobalNavDirections.actionToProgressDialog(isCompanyPayment, stringResId, source);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections navigateToBookingNumber(@NonNull String result, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(result, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections navigateToBookingRegisterStep(int navigationMode, @NonNull RegisterReason registerReason) {
        // Same arguments as navigateToBookingRegister, routed instead to actionToReceiptRegEmail.
        return GlobalNavDirections.actionToReceiptRegEmail(navigationMode, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections navigateToBookingStopDetails(@NonNull StopDetailsInitialDataViewModel stopDetailsData) {
        return GlobalNavDirections.actionToStopDetails(stopDetailsData);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections navigateToBookingText(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    @NonNull
    public static NavDirections navigateToBookingSplash() {
        // Returns whatever actionToVehicleOnMap gives, with no arguments.
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections navigateToBookingLogin() {
        // Returns whatever actionToEditCard gives, with no arguments.
        return GlobalNavDirections.actionToEditCard();
    }
}

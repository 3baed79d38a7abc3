/*
 * Offers static shortcuts to the app's global navigation actions: each method passes its
 * arguments, in the same order and unchanged, to the GlobalNavDirections method of the same name
 * and returns that result. The private constructor keeps the class from being instantiated, and
 * nothing here holds state, so any method can be called from any place in any order.
 */
package se.tormevik.washington.language;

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

public class NavigationDirections {
    private NavigationDirections() {
        // Utility class
    }

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionToConfirmDialog(@Nullable String headerText, @Nullable String description, @NonNull String positiveActionText,
                                                                                    int negativeActionText, @Nullable String callbackId, @Nullable Bundle args, int customContent) {
        // Only positiveActionText must be non-null; header, description, callback id and args may
        // be null, while negativeActionText and customContent are passed as ints rather than text.
        return GlobalNavDirections.actionToConfirmDialog(headerText, description, positiveActionText, negativeActionText, callbackId, args, customContent);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections actionToDeviationHistory(@NonNull Deviation deviationData) {
        return GlobalNavDirections.actionToDeviationHistory(deviationData);
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections actionToMainAccount(int navigationOrigin) {
        // navigationOrigin is a plain int forwarded as is; no range is checked here, as with the
        // origin arguments of actionToNumberRegistration and actionToReceiptRegEmail.
        return GlobalNavDirections.actionToMainAccount(navigationOrigin);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections actionToNumberRegistration(int origin, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(origin, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToOrganizationPaymentAccountForm(@NonNull OrganizationPaymentAccountViewModel organisationForAccount, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organisationForAccount, purchaseType);
    }

    @NonNull
    public static NavDirections actionToPayment() {
        // Takes no arguments, so it returns the plain NavDirections type rather than a dedicated
        // directions class, as do actionToVehicleOnMap and actionToEditCard.
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections actionToPaymentOptionNaming(boolean editMode) {
        return GlobalNavDirections.actionToPaymentOptionNaming(editMode);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections actionToProgressDialog(boolean cancelable, @Nullable String callbackId, @Nullable String message) {
        // callbackId and message may both be null; cancelable is forwarded unchanged.
        return GlobalNavDirections.actionToProgressDialog(cancelable, callbackId, message);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToReceiptEmailRegistrationSuccess(@NonNull String registeredEmail, @NonNull RegisterReason registerReason) {
        // registeredEmail is forwarded without any format check.
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(registeredEmail, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections actionToReceiptRegEmail(int origin, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(origin, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.actionToStopDetails(initialData);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections actionToTicket(@NonNull String orderId) {
        // orderId must be non-null; an empty string is not rejected here.
        return GlobalNavDirections.actionToTicket(orderId);
    }

    @NonNull
    public static NavDirections actionToVehicleOnMap() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections actionToEditCard() {
        return GlobalNavDirections.actionToEditCard();
    }
}

/*
 * Wraps the app-wide navigation actions in static methods, so account screens can get a
 * NavDirections without calling GlobalNavDirections directly. Each method passes its arguments
 * unchanged, in the same order, to one GlobalNavDirections factory and returns what that factory
 * builds. The class keeps no state and cannot be instantiated, so its methods can be called in any
 * order.
 */
package se.tormevik.washington.account;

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

public class AccountNavDirections {

    /**
     * Private so the class is used only through its static methods.
     */
    private AccountNavDirections() {
    }

    /**
     * All seven arguments are passed by position, so callers must keep the order title,
     * description, resultKey, layoutId, extraString, extraBundle, extraInt. Title, description,
     * extraString and extraBundle may be null; resultKey may not.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections openWithStringArgs(
            @Nullable String title, @Nullable String description, @NonNull String resultKey,
            int layoutId, @Nullable String extraString, @Nullable Bundle extraBundle,
            int extraInt) {
        return GlobalNavDirections.actionToConfirmDialog(title, description, resultKey, layoutId, extraString, extraBundle, extraInt);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections openDeviation(
            @NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * The int is passed on as the main-account action's parent argument, and its value is not
     * checked here.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections openWithId(int parent) {
        return GlobalNavDirections.actionToMainAccount(parent);
    }

    /**
     * The popToDestination id and the registration reason are passed on in this order; the
     * non-null annotation on the reason is only a hint at this level.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections openRegistration(
            int popToDestination, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(popToDestination, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections openOrganizationPayment(
            @NonNull OrganizationPaymentAccountViewModel organizationPaymentAccountViewModelPass,
            @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationPaymentAccountViewModelPass, purchaseType);
    }

    /**
     * Returns the plain NavDirections from actionToPayment, which takes no arguments, so the
     * caller gets no typed setters to adjust.
     */
    @NonNull
    public static NavDirections openHome() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections openWithFlag(
            boolean isPaymentMethodExpired) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isPaymentMethodExpired);
    }

    /**
     * Both strings may be null, and the flag becomes the progress action's
     * handlePaymentTransaction value.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections openWithFlagAndStrings(
            boolean handlePaymentTransaction, @Nullable String processingHeader,
            @Nullable String intentKey) {
        return GlobalNavDirections.actionToProgressDialog(handlePaymentTransaction, processingHeader, intentKey);
    }

    /**
     * The phone number and the reason are both passed on without any change or format check.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections openRegistrationByPhone(
            @NonNull String phoneNumber, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(phoneNumber, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections openRegistrationById(
            int popToDestination, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(popToDestination, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections openStopDetails(
            @NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
        return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
    }

    /**
     * The url string is passed through as is; nothing here checks that it is well formed.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections openWithText(
            @NonNull String url) {
        return GlobalNavDirections.actionToTicket(url);
    }

    /**
     * Like openHome, this returns untyped directions from an action without arguments, here
     * actionToVehicleOnMap.
     */
    @NonNull
    public static NavDirections openSupport() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns the directions from actionToEditCard, which takes no arguments, so the result
     * carries an empty argument set.
     */
    @NonNull
    public static NavDirections openSettings() {
        return GlobalNavDirections.actionToEditCard();
    }
}

/*
 * Each static method returns the navigation directions built by the GlobalNavDirections factory of
 * the same name, passing every argument through unchanged and in the same order. No state is kept,
 * so callers may use these methods in any order. NavDirections objects are what the Navigation
 * library's NavController.navigate accepts. The nullability annotations on the parameters are the
 * only contract these methods add.
 */
package se.tormevik.washington.dialog;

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

public class DialogDirectionsHelper {

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private DialogDirectionsHelper() {
    }

    /**
     * Forwards the purchase flag as given. No default is applied here, so the caller always
     * decides it.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections actionToPaymentOptionNaming(boolean isPurchase) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isPurchase);
    }

    /**
     * All seven arguments pass straight through in their declared order. header, text,
     * negativeBtnText and args may be null; positiveBtnText must not be. The two int parameters
     * are not range-checked, so any value, including zero, reaches GlobalNavDirections as given.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionToConfirmDialog(@Nullable String header, @Nullable String text, @NonNull String positiveBtnText, int negativeBtnResId, @Nullable String negativeBtnText, @Nullable Bundle args, int customLayoutResId) {
        return GlobalNavDirections.actionToConfirmDialog(header, text, positiveBtnText, negativeBtnResId, negativeBtnText, args, customLayoutResId);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections actionToDeviationHistory(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * fragmentResId is not validated here. Whether it names a real destination is settled only
     * when the directions are used.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections actionToMainAccount(int fragmentResId) {
        return GlobalNavDirections.actionToMainAccount(fragmentResId);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections actionToNumberRegistration(int navigateToId, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(navigateToId, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToOrganizationPaymentAccountForm(@NonNull OrganizationPaymentAccountViewModel accountModel, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(accountModel, purchaseType);
    }

    /**
     * Takes no arguments and returns the base NavDirections type instead of a typed subclass.
     * actionToVehicleOnMap and actionToEditCard work the same way.
     */
    @NonNull
    public static NavDirections actionToPayment() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * showRetry is required, while the view-model name and callbackId may both be null. All three
     * are forwarded in this order.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections actionToProgressDialog(boolean showRetry, @Nullable String progressDialogueLifecycleViewModelName, @Nullable String callbackId) {
        return GlobalNavDirections.actionToProgressDialog(showRetry, progressDialogueLifecycleViewModelName, callbackId);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToReceiptEmailRegistrationSuccess(@NonNull String email, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections actionToReceiptRegEmail(int navigateToId, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(navigateToId, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(@NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
        return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections actionToTicket(@NonNull String ticketToStartId) {
        return GlobalNavDirections.actionToTicket(ticketToStartId);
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

/*
 * Static forwarders with no instances: each method hands its arguments, in order, to one
 * GlobalNavDirections factory and returns that directions object. The method-to-factory mapping
 * matches SearchNavigationFacade method for method, so both classes have to change together when a
 * factory signature changes.
 */
package se.tormevik.washington.search;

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

public class SearchNavigationForwarder {

    private SearchNavigationForwarder(){

    }

    /**
     * Seven arguments pass straight through to the confirm-dialog factory.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toJourneyResults(@Nullable String headerText, @Nullable String description, @NonNull String tag, int contentLayoutId, @Nullable String further, @Nullable Bundle tags, int removeOnAnimationEnd) {
        return GlobalNavDirections.actionToConfirmDialog(headerText, description, tag, contentLayoutId, further, tags, removeOnAnimationEnd);
    }
    /**
     * Deviation goes to the deviation-history action.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviationModel) {
        return GlobalNavDirections.actionToDeviationHistory(deviationModel);
    }

    /**
     * Main-account action built from currentScreenDest.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toTripOverview(int currentScreenDest) {
        return GlobalNavDirections.actionToMainAccount(currentScreenDest);
    }

    /**
     * Number-registration action from destination and reason.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toNumberRegistration(int currentScreenDest, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(currentScreenDest, registerReason);
    }

    /**
     * Organization-payment-account form action from view model and purchase type.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccountPurchase(@NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
    }

    /**
     * Argument-less payment action.
     */
    @NonNull
    public static NavDirections toSearchMain() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * Payment-option-naming action from isPurchase.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toSearchOptions(boolean isPurchase) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isPurchase);
    }

    /**
     * Progress-dialog action; colorResId stays a String.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toSearchWithPoints(boolean isCancelable, @Nullable String colorResId, @Nullable String positiveString) {
        return GlobalNavDirections.actionToProgressDialog(isCancelable,colorResId,positiveString);
    }

    /**
     * Receipt-email registration success action from address and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterCode(@NonNull String emailAddress, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(emailAddress, registerReason);
    }

    /**
     * Receipt e-mail registration action from destination and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections  toRegisterReasonAction(int currentScreenDest, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(currentScreenDest, registerReason);
    }

    /**
     * Stop-details action from the stop data.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel stationData) {
        return GlobalNavDirections.actionToStopDetails(stationData);
    }

    /**
     * Ticket action from ticketId.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections toSearchByName(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Argument-less vehicle-on-map action.
     */
    @NonNull
    public static NavDirections toStartScreen() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Argument-less edit-card action.
     */
    @NonNull
    public static NavDirections toSettings() {
        return GlobalNavDirections.actionToEditCard();
    }

}

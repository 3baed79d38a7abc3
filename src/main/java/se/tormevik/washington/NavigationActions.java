package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Third copy of the common direction factories, without any screen-specific routes.
 */
public class NavigationActions {
    private NavigationActions() {
    }

    @NonNull
    public static NavDirections2.DialogDirectionsAction actionWithArgs(@Nullable String yesButton,
                                                                       @Nullable String noButton,
                                                                       @NonNull String message,
                                                                       int flagId,
                                                                       @Nullable String requestKey,
                                                                       @Nullable Bundle incomingArgs,
                                                                       int actionId) {
        // All arguments are forwarded unchanged.
        return NavDirections2.actionToConfirmDialog(yesButton, noButton, message, flagId, requestKey, incomingArgs, actionId);
    }

    @NonNull
    public static NavDirections2.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return NavDirections2.actionToDeviationHistory(deviation);
    }

    @NonNull
    public static NavDirections2.MainAccountDirections toRouteDetails(int orgId) {
        return NavDirections2.actionToMainAccount(orgId);
    }

    @NonNull
    public static NavDirections2.NumberRegistrationDirections toRegisterReason(int orgId,
                                                                               @NonNull RegisterReason registerReason) {
        return NavDirections2.actionToNumberRegistration(orgId, registerReason);
    }

    @NonNull
    public static NavDirections2.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel activateById, @NonNull PurchaseType scan_qr_code) {
        return NavDirections2.actionToOrganizationPaymentAccountForm(activateById, scan_qr_code);
    }

    @NonNull
    public static NavDirections toHome() {
        return NavDirections2.actionToPayment();
    }

    @NonNull
    public static NavDirections2.PaymentOptionNamingDirections toBoolPage(boolean shouldUserDefine) {
        return NavDirections2.actionToPaymentOptionNaming(shouldUserDefine);
    }

    @NonNull
    public static NavDirections2.ProgressDialogDirections toFlaggedPage(boolean showIcon, @Nullable String message, @Nullable String requestKey) {
        return NavDirections2.actionToProgressDialog(showIcon, message, requestKey);
    }

    @NonNull
    public static NavDirections2.ReceiptEmailRegistrationSuccessDirections toRegistration(@NonNull String email, @NonNull RegisterReason registerReason) {
        return NavDirections2.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    @NonNull
    public static NavDirections2.ReceiptRegEmailDirections toRegistrationById(int i, @NonNull RegisterReason scan_qr_code) {
        return NavDirections2.actionToReceiptRegEmail(i, scan_qr_code);
    }

    @NonNull
    public static NavDirections2.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel builder) {
        return NavDirections2.actionToStopDetails(builder);
    }

    @NonNull
    public static NavDirections2.TicketDirections toStringPage(@NonNull String ticketId) {
        return NavDirections2.actionToTicket(ticketId);
    }

    @NonNull
    public static NavDirections toMapSearchHome() {
        return NavDirections2.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections toNimHome() {
        // Returns the edit-card action despite the method name.
        return NavDirections2.actionToEditCard();
    }

}

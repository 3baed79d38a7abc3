/*
 * Offers the same fourteen static factories that BetaTestNavigation and DashboardNavigation begin
 * with. Each forwards its arguments unchanged to the matching GlobalNavDirections factory and
 * returns the result. The class adds no directions types or checks of its own.
 */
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

public class NavigationActions {
    /**
     * Private and never called, so the class is used only through its static methods.
     */
    private NavigationActions() {
    }

    /**
     * All seven arguments, including the nullable strings and bundle, are forwarded in order; null
     * handling is left to actionToConfirmDialog.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionWithArgs(@Nullable String yesButton,
                                                                       @Nullable String noButton,
                                                                       @NonNull String message,
                                                                       int flagId,
                                                                       @Nullable String requestKey,
                                                                       @Nullable Bundle incomingArgs,
                                                                       int actionId) {
        return GlobalNavDirections.actionToConfirmDialog(yesButton, noButton, message, flagId, requestKey, incomingArgs, actionId);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * orgId is forwarded without range checks, so zero or negative values reach
     * actionToMainAccount unchanged.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toRouteDetails(int orgId) {
        return GlobalNavDirections.actionToMainAccount(orgId);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(int orgId,
                                                                               @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(orgId, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel activateById, @NonNull PurchaseType scan_qr_code) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(activateById, scan_qr_code);
    }

    /**
     * Declared as plain NavDirections, so callers get only what the NavDirections interface
     * offers.
     */
    @NonNull
    public static NavDirections toHome() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toBoolPage(boolean shouldUserDefine) {
        return GlobalNavDirections.actionToPaymentOptionNaming(shouldUserDefine);
    }

    /**
     * message and requestKey may be null; showIcon is passed as is.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toFlaggedPage(boolean showIcon, @Nullable String message, @Nullable String requestKey) {
        return GlobalNavDirections.actionToProgressDialog(showIcon, message, requestKey);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegistration(@NonNull String email, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    /**
     * The int and the RegisterReason go to actionToReceiptRegEmail unchecked and in the same
     * order.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegistrationById(int i, @NonNull RegisterReason scan_qr_code) {
        return GlobalNavDirections.actionToReceiptRegEmail(i, scan_qr_code);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel builder) {
        return GlobalNavDirections.actionToStopDetails(builder);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections toStringPage(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Returns the result of actionToVehicleOnMap typed as plain NavDirections.
     */
    @NonNull
    public static NavDirections toMapSearchHome() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections toNimHome() {
        return GlobalNavDirections.actionToEditCard();
    }

}

/*
 * Static facade over GlobalNavDirections: every method passes its arguments unchanged to one
 * global action factory and returns the resulting directions, which a NavController can navigate
 * with. Nothing is stored or validated here, so the argument rules come from GlobalNavDirections.
 */
package se.tormevik.washington.view;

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

public class ViewDirections {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private ViewDirections() {
        // NOOP
    }

    /**
     * Returns the global action to the vehicle-on-map destination, with no arguments.
     */
    @NonNull
    public static NavDirections homeAction() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns the global action to the edit-card destination.
     */
    @NonNull
    public static NavDirections backAction() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * Forwards the payment flag to the payment-option-naming action.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections mapAction(final boolean payment) {
        return GlobalNavDirections.actionToPaymentOptionNaming(payment);
    }

    /**
     * Passes flag, title and message, in that order, to the progress-dialog action; title and
     * message may be null.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections mapOptionsAction(final boolean flag, @Nullable final String title,
                                                                                @Nullable final String message) {
        return GlobalNavDirections.actionToProgressDialog(flag, title, message);
    }

    /**
     * Forwards the integer type and the reason to the number-registration action.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections registerAction(final int type, @NonNull final RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(type, reason);
    }

    /**
     * Builds the receipt-email-registration-success action from the given phone string and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections numberAction(@NonNull final String phone,
                                                                                             @NonNull final RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(phone, registerReason);
    }

    /**
     * Forwards isProgress and reason to the receipt-email action.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections reasonAction(final int isProgress, @NonNull final RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptRegEmail(isProgress, reason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(@NonNull final StopDetailsInitialDataViewModel data) {
        return GlobalNavDirections.actionToStopDetails(data);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections searchAction(@NonNull final String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Returns the argument-free action to the payment destination.
     */
    @NonNull
    public static NavDirections settingsAction() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentAction(@NonNull final OrganizationPaymentAccountViewModel data,
                                                                                         @NonNull final PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(data, purchaseType);
    }

    /**
     * Passes stopId as the single argument of the main-account action.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections stopAction(final int stopId) {
        return GlobalNavDirections.actionToMainAccount(stopId);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections deviationDetailsAction(@NonNull final Deviation data) {
        return GlobalNavDirections.actionToDeviationHistory(data);
    }

    /**
     * Forwards all seven values in the same order to the confirm-dialog action. Only positive is
     * marked non-null, and args can carry an extra Bundle.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections searchResultsAction(@Nullable final String title,
                                                                                  @Nullable final String message,
                                                                                  @NonNull final String positive,
                                                                                  final int negative,
                                                                                  @Nullable final String contentText,
                                                                                  @Nullable final Bundle args,
                                                                                  final int topId) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, positive, negative, contentText, args, topId);
    }
}

/*
 * Collects static methods that each pass their arguments unchanged, in the same order, to one
 * GlobalNavDirections method and return what that method produces. The class keeps no state, and
 * none of the methods checks its arguments, so null handling for the @NonNull parameters rests
 * with GlobalNavDirections. Callers use the methods directly to obtain directions objects for
 * navigation.
 */
package se.tormevik.washington.settings;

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

public class SettingsDirectionsFactory {
    /**
     * Private, so the class serves only as a holder of static methods.
     */
    private SettingsDirectionsFactory() {
        //Empty
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections buildFlagAction(final boolean flag) {
        return GlobalNavDirections.actionToPaymentOptionNaming(flag);
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections buildIdAction(final int id) {
        return GlobalNavDirections.actionToMainAccount(id);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections buildRegisterReasonAction(
        final int id,
        @NonNull final RegisterReason registerReason) {
        // The id goes first and the reason second, the same order that actionToNumberRegistration
        // takes them.
        return GlobalNavDirections.actionToNumberRegistration(id, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections buildFlagStringsAction(
        final boolean killProcessOnFinish,
        @Nullable final String className,
        @Nullable final String methodName) {
        // className and methodName may be null and are forwarded as they are, together with
        // killProcessOnFinish.
        return GlobalNavDirections.actionToProgressDialog(killProcessOnFinish, className, methodName);
    }

    @NonNull
    public static NavDirections buildFirstDirections() {
        // Takes no arguments, so the returned directions carry no values supplied from here.
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections buildSecondDirections() {
        return GlobalNavDirections.actionToEditCard();
    }

    @NonNull
    public static NavDirections buildDefaultDirections() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections buildStringRegisterAction(
        @NonNull final String email,
        @NonNull final RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections buildStringsAction(
        @Nullable String title,
        @Nullable String message,
        @NonNull String positiveButtonTitle,
        int requestCode,
        @Nullable String resultKey,
        @Nullable Bundle extraBundle,
        int negativeButtonTitle) {
        // All seven values are forwarded by position. negativeButtonTitle is an int while
        // positiveButtonTitle is a String, so swapping the two fails to compile.
        return GlobalNavDirections.actionToConfirmDialog(title, message, positiveButtonTitle, requestCode, resultKey, extraBundle, negativeButtonTitle);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections buildIdRegisterAction(
        final int id,
        @NonNull final RegisterReason registerReason) {
        // Forwards the int first and the non-null reason second to actionToReceiptRegEmail.
        return GlobalNavDirections.actionToReceiptRegEmail(id, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections buildStopDetailsAction(
      @NonNull final StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
      return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
    }

  @NonNull
  public static GlobalNavDirections.TicketDirections buildStringIdAction(@NonNull final String ticketId) {
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections buildPaymentAction(@NonNull final OrganizationPaymentAccountViewModel organization, @NonNull PurchaseType purchaseType) {
    // The view model and the purchase type both go to the payment account form action unchanged.
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organization, purchaseType);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections buildDeviationAction(@NonNull final Deviation deviation) {
    // Forwards the deviation object itself, with no conversion.
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }
}

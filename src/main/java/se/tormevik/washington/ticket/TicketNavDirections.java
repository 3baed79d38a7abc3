package se.tormevik.washington.ticket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Mirrors the TicketAddonDirections forwarders, without the HTML info action. Each method wraps
 * the global action of the same purpose.
 */
public class TicketNavDirections {
  private TicketNavDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionWithArgs(
      @Nullable String title, @Nullable String description, @NonNull String positiveActionText,
      int positiveActionColor, @Nullable String negativeActionText,
      @Nullable Bundle customBundleValues, int callbackId) {
    return GlobalNavDirections.actionToConfirmDialog(title, description, positiveActionText, positiveActionColor, negativeActionText, customBundleValues, callbackId);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviation(
      @NonNull Deviation deviationModel) {
    return GlobalNavDirections.actionToDeviationHistory(deviationModel);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionToPeriod(int fromFragment) {
    return GlobalNavDirections.actionToMainAccount(fromFragment);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToRegister(
      int viaPoint, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(viaPoint, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToPayment(
      @NonNull OrganizationPaymentAccountViewModel organizationAccount,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationAccount, purchaseType);
  }

  @NonNull
  public static NavDirections actionToStart() {
    // Despite its name, this method returns the global payment action.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionWithFlag(
      boolean supportVerticalPaymentOptions) {
    return GlobalNavDirections.actionToPaymentOptionNaming(supportVerticalPaymentOptions);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionWithFlagAndText(
      boolean closable, @Nullable String title, @Nullable String description) {
    return GlobalNavDirections.actionToProgressDialog(closable, title, description);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegisterWithNumber(
      @NonNull String regEmail, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(regEmail, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterWithId(
      int viaPoint, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(viaPoint, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel detailsViewModel) {
    return GlobalNavDirections.actionToStopDetails(detailsViewModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections actionWithText(
      @NonNull String confirmationText) {
    return GlobalNavDirections.actionToTicket(confirmationText);
  }

  @NonNull
  public static NavDirections actionToMain() {
    // Despite its name, this method returns the vehicle-on-map action.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections actionToNext() {
    // Despite its name, this method returns the edit-card action.
    return GlobalNavDirections.actionToEditCard();
  }
}

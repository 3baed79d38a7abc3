/*
 * Gathers static factory methods that each pass their arguments unchanged to one
 * GlobalNavDirections action method and return that method's result. Callers in the account
 * package can therefore build navigation directions without naming GlobalNavDirections themselves.
 * The class holds no state and cannot be instantiated, so its methods need no call order. Eleven
 * methods return a typed GlobalNavDirections directions object, and the three parameterless ones
 * return a plain NavDirections.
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

public class AccountDirections2 {
  /**
   * Private so that the class is reached only through its static methods.
   */
  private AccountDirections2() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toArgumentsDestination(
      @Nullable String title, @Nullable String message, @NonNull String positiveActionText,
      int negativeActionText, @Nullable String requestKey, @Nullable Bundle bundle,
      int customLayoutRes) {
    // All seven values go through in the same order. Swapping title and message, or the two int
    // parameters, still compiles, and the callee then receives them swapped.
    return GlobalNavDirections.actionToConfirmDialog(title, message, positiveActionText, negativeActionText, requestKey, bundle, customLayoutRes);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDestination(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toIdDestination(
      int popUpToAction) {
    // popUpToAction is forwarded without any check, so any int the callee accepts passes through.
    return GlobalNavDirections.actionToMainAccount(popUpToAction);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toIdRegisterReasonDestination(
      int destinationId, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToNumberRegistration(destinationId, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccountDestination(
      @NonNull OrganizationPaymentAccountViewModel paymentAccount,
      @NonNull PurchaseType postPurchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(paymentAccount, postPurchaseType);
  }

  @NonNull
  public static NavDirections toStartDestination() {
    // Like toBackDestination and toHomeDestination, this takes no arguments and types the callee's
    // result only as NavDirections. Callers can then read just its action id and argument bundle.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toFlagDestination(
      boolean displayAddPaymentOption) {
    return GlobalNavDirections.actionToPaymentOptionNaming(displayAddPaymentOption);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toFlagTextDestination(
      boolean isCancelable, @Nullable String message,
      @Nullable String progressDialogueLifecycleViewModelName) {
    return GlobalNavDirections.actionToProgressDialog(isCancelable, message, progressDialogueLifecycleViewModelName);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toTextRegisterReasonDestination(
      @NonNull String email, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toIdReasonDestination(
      int destinationId, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptRegEmail(destinationId, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetailsDestination(
      @NonNull StopDetailsInitialDataViewModel stopData) {
    return GlobalNavDirections.actionToStopDetails(stopData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTextDestination(@NonNull String agencyId) {
    return GlobalNavDirections.actionToTicket(agencyId);
  }

  @NonNull
  public static NavDirections toBackDestination() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toHomeDestination() {
    return GlobalNavDirections.actionToEditCard();
  }
}

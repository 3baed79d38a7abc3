/*
 * Offers static shortcuts to global navigation actions. Each method passes its parameters
 * unchanged to one GlobalNavDirections factory and returns the result, with no state, checks or
 * defaults of its own. The fourteen methods match the global-action forwarders of
 * NimUsedTicketsWalletFragmentDirections in name, parameters and target. This class lacks the two
 * local actions with their own action ids.
 */
package se.tormevik.washington.ticket.fragment;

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

public class TicketNavigationForwarder {
  /**
   * The private constructor leaves only the static methods usable.
   */
  private TicketNavigationForwarder() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionWithArguments(
      @Nullable String headerText, @Nullable String messageText,
      @NonNull String positiveButtonText, int imageId,
      @Nullable String callbackRequestKey, @Nullable Bundle callbackRequestBundle,
      int hideAmount) {
    // Any null-handling for the nullable texts, key and Bundle happens in actionToConfirmDialog,
    // not here.
    return GlobalNavDirections.actionToConfirmDialog(headerText, messageText, positiveButtonText, imageId, callbackRequestKey, callbackRequestBundle, hideAmount);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections idDirections(int parent) {
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerDirections(
      int parent, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToNumberRegistration(parent, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentDirections(
      @NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
  }

  /**
   * Returns the argument-free global payment action.
   */
  @NonNull
  public static NavDirections emptyDirections() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections booleanDirections(
      boolean b) {
    return GlobalNavDirections.actionToPaymentOptionNaming(b);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections flaggedDirections(boolean unskippable,
                                                                                  @Nullable String callbackRequestKey, @Nullable String controlledFragmentId) {
    return GlobalNavDirections.actionToProgressDialog(unskippable, callbackRequestKey, controlledFragmentId);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections stringRegisterDirections(
      @NonNull String email, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections idRegisterDirections(
      int parent, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptRegEmail(parent, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections stopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel viewModel) {
    return GlobalNavDirections.actionToStopDetails(viewModel);
  }

  /**
   * Returns the global ticket action, not the wallet screen's local ticket action.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections stringDirections(@NonNull String ticketId) {
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  /**
   * Returns the vehicle-on-map action, whatever the method name suggests.
   */
  @NonNull
  public static NavDirections defaultDirections() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the edit-card action.
   */
  @NonNull
  public static NavDirections homeDirections() {
    return GlobalNavDirections.actionToEditCard();
  }
}

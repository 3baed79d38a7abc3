/*
 * Static factories that match DialogDirections method by method: the same names, signatures and
 * GlobalNavDirections calls. Either class can stand in for the other, so a change to one needs the
 * same change in the other to keep them interchangeable. As there, names and targets differ in
 * places; for example, toSettings calls actionToVehicleOnMap and toLabel calls actionToTicket.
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

public class DialogDirectionsAlias {
  /**
   * Private constructor: only the static methods are meant to be used.
   */
  private DialogDirectionsAlias() {
  }

  /**
   * Same parameter order as the seven-argument ConfirmDialogArgs.Builder constructor, without
   * isCancelable.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toConfirmDialog(
      @Nullable String headerText, @Nullable String description,
      @NonNull String positiveActionText, int negativeActionText, @Nullable String requestKey,
      @Nullable Bundle extraBundle, int customViewRes) {
    return GlobalNavDirections.actionToConfirmDialog(headerText, description, positiveActionText, negativeActionText, requestKey, extraBundle, customViewRes);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toTicketInfo(int parent) {
    // parent is the only argument passed to actionToMainAccount.
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(
      int popToDestination, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToNumberRegistration(popToDestination, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
  }

  @NonNull
  public static NavDirections toHome() {
    // Returns the argument-free NavDirections from actionToPayment.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toFlag(boolean isLeftArrow) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isLeftArrow);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toContact(boolean isCancellable,
      @Nullable String headerText, @Nullable String description) {
    // Passes isCancellable, headerText and description to actionToProgressDialog in that order.
    return GlobalNavDirections.actionToProgressDialog(isCancellable, headerText, description);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterReason(
      @NonNull String email, @NonNull RegisterReason reason) {
    // Passes email and reason to actionToReceiptEmailRegistrationSuccess.
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterId(int popToDestination,
      @NonNull RegisterReason reason) {
    // Passes popToDestination and reason to actionToReceiptRegEmail.
    return GlobalNavDirections.actionToReceiptRegEmail(popToDestination, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel viewModel) {
    return GlobalNavDirections.actionToStopDetails(viewModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toLabel(@NonNull String ticketId) {
    // Passes ticketId to actionToTicket.
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  @NonNull
  public static NavDirections toSettings() {
    // Returns the directions from actionToVehicleOnMap.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toAbout() {
    // Returns the directions from actionToEditCard.
    return GlobalNavDirections.actionToEditCard();
  }
}

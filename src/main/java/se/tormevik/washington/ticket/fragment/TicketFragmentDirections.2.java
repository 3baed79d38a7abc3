/*
 * Static factory for navigation actions leaving the ticket screen. Each method passes its
 * arguments unchanged to one GlobalNavDirections factory and returns that result, so the
 * destination and argument handling are decided there. Method names here do not match the
 * GlobalNavDirections targets they call, so check the callee before changing a call site.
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

public class TicketFragmentDirections {
  /**
   * The private constructor prevents instances; only the static methods are meant to be used.
   */
  private TicketFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBack() {
    // Returns the action built by GlobalNavDirections.actionToEditCard; no arguments are passed.
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static NavDirections actionClose() {
    // Delegates to GlobalNavDirections.actionToVehicleOnMap and takes no arguments.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections actionHome() {
    // Delegates to GlobalNavDirections.actionToPayment and takes no arguments.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections actionText(@NonNull String ticketId) {
    // Passes ticketId to actionToTicket and returns the typed TicketDirections rather than plain
    // NavDirections.
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionStopDetails(
      @NonNull StopDetailsInitialDataViewModel initialDataViewModel) {
    return GlobalNavDirections.actionToStopDetails(initialDataViewModel);
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionJourneySearch(
      @Nullable String startingPointId, @Nullable String destinationId, @NonNull String date,
      int destinationStopPointId, @Nullable String destinationDisplayName,
      @Nullable Bundle destinationLocation, int destinationStationId) {
    // Forwards all seven parameters in the same order; startingPointId, destinationId,
    // destinationDisplayName and destinationLocation may be null, date may not.
    return GlobalNavDirections.actionToConfirmDialog(startingPointId, destinationId, date, destinationStopPointId, destinationDisplayName, destinationLocation, destinationStationId);
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionFlag(
      boolean standardized) {
    return GlobalNavDirections.actionToPaymentOptionNaming(standardized);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionItemSelection(int logIn) {
    // The int logIn is forwarded as-is to actionToMainAccount.
    return GlobalNavDirections.actionToMainAccount(logIn);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionFlagText(boolean failMessage,
      @Nullable String longMessage, @Nullable String shortMessage) {
    // Forwards the boolean and both nullable messages in order to actionToProgressDialog.
    return GlobalNavDirections.actionToProgressDialog(failMessage, longMessage, shortMessage);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionTextReason(
      @NonNull String email, @NonNull RegisterReason reason) {
    // Forwards email and reason to actionToReceiptEmailRegistrationSuccess; both are non-null
    // parameters.
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionRegisterReason(
      int flags, @NonNull RegisterReason reason) {
    // flags and reason go unchanged to actionToNumberRegistration.
    return GlobalNavDirections.actionToNumberRegistration(flags, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel organizationPaymentAccountViewModel,
      @NonNull PurchaseType purchaseType) {
    // Forwards the view model and purchase type to actionToOrganizationPaymentAccountForm.
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationPaymentAccountViewModel, purchaseType);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionIdReason(int credit,
      @NonNull RegisterReason reason) {
    // credit and reason go unchanged to actionToReceiptRegEmail.
    return GlobalNavDirections.actionToReceiptRegEmail(credit, reason);
  }
}

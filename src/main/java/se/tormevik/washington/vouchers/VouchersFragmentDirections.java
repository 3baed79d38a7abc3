/*
 * Lists the navigation targets reachable from the vouchers screen. Most methods pass their
 * arguments unchanged to a GlobalNavDirections factory and return that result.
 * addVoucherFragmentDirections instead builds an ActionOnlyNavDirections from this graph's own
 * action id toward the add-voucher screen, with no arguments. The private constructor leaves only
 * the static methods in use.
 */
package se.tormevik.washington.vouchers;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class VouchersFragmentDirections {
  /**
   * Never instantiated; only the static methods are meant to be called.
   */
  private VouchersFragmentDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections voucherDetailsDirections(
      @Nullable String headerText, @Nullable String description,
      @NonNull String positiveActionText, int negativeActionText,
      @Nullable String requestKey, @Nullable Bundle extraBundle, int customViewRes) {
    // All seven arguments go unchanged and in order to the global confirm-dialog factory.
    return GlobalNavDirections.actionToConfirmDialog(headerText, description, positiveActionText, negativeActionText, requestKey, extraBundle, customViewRes);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections voucherTypeDirections(int parent) {
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerReasonIntDirections(
      int fragment, @NonNull RegisterReason registerReason) {
    // The int and the RegisterReason are forwarded as is to the global number-registration
    // factory.
    return GlobalNavDirections.actionToNumberRegistration(fragment, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentAccountDirections(
      @NonNull OrganizationPaymentAccountViewModel account,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchaseType);
  }

  @NonNull
  public static NavDirections voucherNavDirections() {
    // Returns the global payment directions as plain NavDirections.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections booleanDirections(
      boolean needsPaymentCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(needsPaymentCard);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections booleanStringDirections(
      boolean closeOnSuccess, @Nullable String successCallback,
      @Nullable String viewModelClzName) {
    // Passes the success flag and the two nullable strings through to the global progress-dialog
    // factory.
    return GlobalNavDirections.actionToProgressDialog(closeOnSuccess, successCallback, viewModelClzName);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections registerReasonStringDirections(
      @NonNull String emailAddress, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(emailAddress, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections registerReasonDirections(int fragment,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(fragment, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections stopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel stopDetailsInitialData) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsInitialData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections stringDirections(
      @NonNull String ticketData) {
    return GlobalNavDirections.actionToTicket(ticketData);
  }

  @NonNull
  public static NavDirections addVoucherDirections() {
    // Returns the global vehicle-on-map directions as plain NavDirections.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections voucherListDirections() {
    // Returns the global edit-card directions as plain NavDirections.
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static NavDirections addVoucherFragmentDirections() {
    // ActionOnlyNavDirections holds just this action id and supplies an empty argument bundle, so
    // the action carries no voucherId.
    return new ActionOnlyNavDirections(R.id.action_vouchersFragment_to_addVoucherFragment);
  }
}

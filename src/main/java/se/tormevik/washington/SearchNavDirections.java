/*
 * Provides static shortcuts that each return the directions object from one GlobalNavDirections
 * factory, passing every argument through in its original order. The class keeps no state and adds
 * no checks, conversions or defaults. Any validation or Bundle packing happens only inside the
 * factory that is called. Three of the methods are typed as plain NavDirections, and the rest keep
 * the factory's specific return type.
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

public class SearchNavDirections {
  /**
   * Private so the class serves only as a namespace for its static methods.
   */
  private SearchNavDirections() {
  }

  /**
   * Forwards the confirm-dialog arguments unchanged. Only confirmButtonText is declared non-null,
   * and imageResource and callBackType go through with no range check here.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections navigateWithArgs(
      @Nullable String headerText, @Nullable String messageText,
      @NonNull String confirmButtonText, int imageResource, @Nullable String requestKey,
      @Nullable Bundle bundleData, int callBackType) {
    return GlobalNavDirections.actionToConfirmDialog(headerText, messageText, confirmButtonText, imageResource, requestKey, bundleData, callBackType);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation selectedDeviation) {
    return GlobalNavDirections.actionToDeviationHistory(selectedDeviation);
  }

  /**
   * pageToOpen is not bounded here, so any int value reaches the factory.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toIndexedPage(int pageToOpen) {
    return GlobalNavDirections.actionToMainAccount(pageToOpen);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(
      int numberRegistrationType, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(numberRegistrationType, registerReason);
  }

  /**
   * The view model and purchase type are declared non-null but not checked in this method.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentSelection(
      @NonNull OrganizationPaymentAccountViewModel paymentController,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(paymentController, purchaseType);
  }

  /**
   * Typed as plain NavDirections, so callers get only an action id and an argument Bundle.
   */
  @NonNull
  public static NavDirections toDefault() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toBooleanOption(
      boolean multipleTicket) {
    return GlobalNavDirections.actionToPaymentOptionNaming(multipleTicket);
  }

  /**
   * The two strings may be null and are forwarded as they are, together with the flag.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toBooleanTextOptions(
      boolean showGif, @Nullable String headerText, @Nullable String greetingText) {
    return GlobalNavDirections.actionToProgressDialog(showGif, headerText, greetingText);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterByNumber(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterByIndex(int numberReg,
                                                                     @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(numberReg, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetailsData) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTextPage(@NonNull String ticketString) {
    return GlobalNavDirections.actionToTicket(ticketString);
  }

  /**
   * Takes no arguments and returns only the NavDirections interface, like toDefault.
   */
  @NonNull
  public static NavDirections toMainMenu() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toHome() {
    return GlobalNavDirections.actionToEditCard();
  }
}

/*
 * Builds navigation directions for fragment destinations by forwarding each call unchanged to the
 * matching static factory on GlobalNavDirections. The class holds no state, and each method is a
 * single delegating call. The argument order and nullability in each method must therefore match
 * the target factory exactly, because nothing is checked or converted here.
 */
package se.tormevik.washington.fragment;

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

public class FragmentDirections {
  /**
   * The constructor is private so the class cannot be instantiated from outside, and all access
   * goes through the static methods.
   */
  private FragmentDirections() {
  }

  /**
   * Passes all seven arguments in the same positions to actionToWebView. Only requiredText is
   * non-null, and the nullable texts and extras are forwarded as given, including null.
   */
  @NonNull
  public static GlobalNavDirections.WebViewDirections toWebView(@Nullable String firstText,
      @Nullable String secondText, @NonNull String requiredText, int firstValue,
      @Nullable String thirdText, @Nullable Bundle extras, int secondValue) {
    return GlobalNavDirections.actionToWebView(firstText, secondText, requiredText, firstValue,
        thirdText, extras, secondValue);
  }

  /**
   * The Deviation is forwarded as-is to the factory for the history destination, and it must not
   * be null.
   */
  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationHistory(
      @NonNull Deviation initialDeviationModel) {
    return GlobalNavDirections.actionToDeviationHistory(initialDeviationModel);
  }

  @NonNull
  public static GlobalNavDirections.DestinationWithIdDirections toDestinationWithId(int id) {
    return GlobalNavDirections.actionToDestinationWithId(id);
  }

  /**
   * parent and reason are passed through unchanged. toRegisterConfirm takes the same pair but
   * targets a different factory.
   */
  @NonNull
  public static GlobalNavDirections.RegisterCodeDirections toRegisterCode(int parent,
      @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToRegisterCode(parent, reason);
  }

  /**
   * Both values are required. They are the same two values that
   * OrganizationPaymentAccountFormFragmentArgs needs, under its accountModel and purchaseType
   * names.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccountForm(
      @NonNull OrganizationPaymentAccountViewModel accountModel,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(accountModel, purchaseType);
  }

  @NonNull
  public static NavDirections toHome() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.DestinationWithFlagDirections toDestinationWithFlag(boolean flag) {
    return GlobalNavDirections.actionToDestinationWithFlag(flag);
  }

  /**
   * The flag is required, while both texts may be null and are forwarded without checks.
   */
  @NonNull
  public static GlobalNavDirections.FlagAndTextsDirections toDestinationWithFlagAndTexts(boolean flag,
      @Nullable String firstText, @Nullable String secondText) {
    return GlobalNavDirections.actionToDestinationWithFlagAndTexts(flag, firstText, secondText);
  }

  @NonNull
  public static GlobalNavDirections.RegisterWithNumberDirections toRegisterWithNumber(
      @NonNull String number, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToRegisterWithNumber(number, reason);
  }

  @NonNull
  public static GlobalNavDirections.RegisterConfirmDirections toRegisterConfirm(int parent,
      @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToRegisterConfirm(parent, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel initialData) {
    return GlobalNavDirections.actionToStopDetails(initialData);
  }

  @NonNull
  public static GlobalNavDirections.DestinationWithTextDirections toDestinationWithText(
      @NonNull String text) {
    return GlobalNavDirections.actionToDestinationWithText(text);
  }

  /**
   * Takes no arguments, so this destination needs no extra data.
   */
  @NonNull
  public static NavDirections toMain() {
    return GlobalNavDirections.actionToMain();
  }

  @NonNull
  public static NavDirections toOnboarding() {
    return GlobalNavDirections.actionToOnboarding();
  }
}

/*
 * Holds two private string constants naming payment removal actions; the class declares no
 * methods.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;

public final class PaymentRemovalActions {

  @NonNull
  private static final String ACTION_CONFIRM_PAYMENT_REMOVAL = "CONFIRM_PAYMENT_REMOVAL";

  @NonNull
  private static final String ACTION_REMOVE_PAYMENT_TOKEN_REQUEST = "REMOVE_PAYMENT_TOKEN_REQUEST";
}

/*
 * Binds a payment option card whose root is a MaterialCardView holding one included content
 * layout. bind finds that included view by ID and passes it to PaymentOptionContentBinding.bind.
 * The outer binding then exposes the inner binding instead of the raw included view.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class PaymentOptionCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final PaymentOptionContentBinding paymentOptionCardContent;

  private PaymentOptionCardBinding(@NonNull MaterialCardView rootView,
      @NonNull PaymentOptionContentBinding paymentOptionCardContent) {
    this.rootView = rootView;
    this.paymentOptionCardContent = paymentOptionCardContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is attached with addView after inflation, so parent must
   * then be non-null.
   */
  @NonNull
  public static PaymentOptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_option_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.paymentOptionCardContent;
      View paymentOptionCardContent = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionCardContent == null) {
        break missingId;
      }
      // The nested bind runs only once the included container has been found. Any exception thrown
      // inside that call propagates straight out of this method and never reaches the message
      // built below.
      PaymentOptionContentBinding binding_paymentOptionCardContent = PaymentOptionContentBinding.bind(paymentOptionCardContent);

      return new PaymentOptionCardBinding((MaterialCardView) rootView,
          binding_paymentOptionCardContent);
    }
    // Only an absent include container leads here. id still holds R.id.paymentOptionCardContent,
    // so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

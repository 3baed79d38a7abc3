/*
 * Wraps a layout made of a single MaterialTextView, which is both the root and the only view
 * exposed, through getRoot.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;

public final class PaymentOptionsSettingsAcceptedCardsBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private PaymentOptionsSettingsAcceptedCardsBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsSettingsAcceptedCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsSettingsAcceptedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the text view itself. When attachToParent is true,
    // it is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.payment_options_settings_accepted_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsSettingsAcceptedCardsBinding bind(@NonNull View rootView) {
    // bind looks up no children: it rejects a null root with a NullPointerException whose message
    // is rootView, and casts anything else, so any root other than a MaterialTextView throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaymentOptionsSettingsAcceptedCardsBinding((MaterialTextView) rootView);
  }
}

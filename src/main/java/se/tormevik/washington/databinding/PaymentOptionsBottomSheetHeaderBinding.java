/*
 * Wraps the payment options bottom sheet header layout, whose LinearLayout root is the only view
 * it exposes.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class PaymentOptionsBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaymentOptionsBottomSheetHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the header root, which bind wraps. A null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.payment_options_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, the only checks are this explicit null test, which throws
    // NullPointerException with message rootView, and the cast below, which throws
    // ClassCastException for a non-LinearLayout root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaymentOptionsBottomSheetHeaderBinding((LinearLayout) rootView);
  }
}

/*
 * Connects purchase_history_no_receipts to a binding that holds only its FrameLayout root. No
 * child views are looked up, so bind can fail only on a null or wrongly typed root.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class PurchaseHistoryNoReceiptsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PurchaseHistoryNoReceiptsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseHistoryNoReceiptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseHistoryNoReceiptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; attaching is done below. That needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.purchase_history_no_receipts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseHistoryNoReceiptsBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this explicit test makes a null root throw
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new PurchaseHistoryNoReceiptsBinding((FrameLayout) rootView);
  }
}

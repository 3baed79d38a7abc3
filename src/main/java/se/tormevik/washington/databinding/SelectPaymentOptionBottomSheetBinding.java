/*
 * Binds the select_payment_option_bottom_sheet layout, a FrameLayout root that holds a single
 * RecyclerView for payment options. Either inflate overload inflates the layout, attaches it if
 * asked, and returns bind's result, and bind can also be called directly on an existing root. With
 * only one required id, bind either builds the holder or throws a NullPointerException naming
 * paymentOptionsList.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class SelectPaymentOptionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView paymentOptionsList;

  private SelectPaymentOptionBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView paymentOptionsList) {
    this.rootView = rootView;
    this.paymentOptionsList = paymentOptionsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is detached and its layout params come from the layout
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView attaches the root afterward when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.select_payment_option_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentOptionBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.paymentOptionsList;
      // This is the only lookup, so a failure here always names paymentOptionsList.
      RecyclerView paymentOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsList == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type makes this cast throw
      // ClassCastException.
      return new SelectPaymentOptionBottomSheetBinding((FrameLayout) rootView, paymentOptionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

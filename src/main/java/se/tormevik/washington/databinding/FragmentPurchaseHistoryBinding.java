/*
 * Gives typed access to the purchase history screen's views under a ConstraintLayout root: a
 * nested toolbar binding, a list, a progress indicator, and a send button inside its own frame.
 * Both inflate overloads pass the inflated root to bind. bind resolves the five children by id in
 * a fixed order and returns a binding only when all of them exist. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentPurchaseHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final RecyclerView purchaseHistoryList;

  @NonNull
  public final ProgressIndicator purchaseHistoryProgressIndicator;

  @NonNull
  public final FrameLayout sendManyLayout;

  @NonNull
  public final MaterialButton sendReceiptButton;

  private FragmentPurchaseHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull RecyclerView purchaseHistoryList,
      @NonNull ProgressIndicator purchaseHistoryProgressIndicator,
      @NonNull FrameLayout sendManyLayout, @NonNull MaterialButton sendReceiptButton) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.purchaseHistoryList = purchaseHistoryList;
    this.purchaseHistoryProgressIndicator = purchaseHistoryProgressIndicator;
    this.sendManyLayout = sendManyLayout;
    this.sendReceiptButton = sendReceiptButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent only shapes the layout
    // params, and attaching happens below only when requested.
    View root = inflater.inflate(R.layout.fragment_purchase_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out to the throw after this block, and id is reassigned before
    // each lookup, so the error always names the view that was missing.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar is a nested binding built from the found view, so the field exposes the
      // included layout's own views rather than one View.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.purchaseHistoryList;
      RecyclerView purchaseHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryList == null) {
        break missingId;
      }

      id = R.id.purchaseHistoryProgressIndicator;
      ProgressIndicator purchaseHistoryProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryProgressIndicator == null) {
        break missingId;
      }

      id = R.id.sendManyLayout;
      FrameLayout sendManyLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendManyLayout == null) {
        break missingId;
      }

      id = R.id.sendReceiptButton;
      MaterialButton sendReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child lookup has already passed.
      return new FragmentPurchaseHistoryBinding((ConstraintLayout) rootView, binding_nimToolbar,
          purchaseHistoryList, purchaseHistoryProgressIndicator, sendManyLayout, sendReceiptButton);
    }
    // The resource name has the form package:id/entry; for example, a missing receipt button ends
    // the message with id/sendReceiptButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

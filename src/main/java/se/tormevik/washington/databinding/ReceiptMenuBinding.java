/*
 * Binds the receipt menu screen: a ConstraintLayout root with an included toolbar, kept as a
 * ToolbarBinding, and a RecyclerView for the receipt menu list. inflate builds the tree, and bind
 * checks both children before the private constructor can run. Any instance therefore has both
 * fields set.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class ReceiptMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Only the RecyclerView is stored; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView receiptMenuList;

  private ReceiptMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull RecyclerView receiptMenuList) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.receiptMenuList = receiptMenuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives LayoutParams only; addView below attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_receipt_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs before receiptMenuList is looked up. It has therefore already run
      // when the list is missing and the method throws.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.receiptMenuList;
      RecyclerView receiptMenuList = ViewBindings.findChildViewById(rootView, id);
      if (receiptMenuList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new ReceiptMenuBinding((ConstraintLayout) rootView, binding_nimToolbar,
          receiptMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

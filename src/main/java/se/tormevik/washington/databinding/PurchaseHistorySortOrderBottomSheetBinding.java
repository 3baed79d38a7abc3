/*
 * Binds a sort-order bottom sheet with a ConstraintLayout root: a title, two TextViews for
 * newest-first and oldest-first order, and two divider views. The inflate overloads inflate with
 * attach false, add the root to parent when asked, and call bind, which looks the five children up
 * in order and throws a NullPointerException naming the first absent one.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class PurchaseHistorySortOrderBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both dividers are plain Views, so only their presence is checked, not their class.
   */
  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView newestFirstSortOrder;

  @NonNull
  public final TextView oldestFirstSortOrder;

  @NonNull
  public final TextView sortTitle;

  @NonNull
  public final View titleDivider;

  private PurchaseHistorySortOrderBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View itemDivider, @NonNull TextView newestFirstSortOrder,
      @NonNull TextView oldestFirstSortOrder, @NonNull TextView sortTitle,
      @NonNull View titleDivider) {
    this.rootView = rootView;
    this.itemDivider = itemDivider;
    this.newestFirstSortOrder = newestFirstSortOrder;
    this.oldestFirstSortOrder = oldestFirstSortOrder;
    this.sortTitle = sortTitle;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseHistorySortOrderBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseHistorySortOrderBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the root itself rather than parent, which bind needs;
    // passing parent still gives it layout params.
    View root = inflater.inflate(R.layout.purchase_history_sort_order_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseHistorySortOrderBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.itemDivider;
      // If this first lookup fails, id holds itemDivider's id and none of the others are tried.
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.newestFirstSortOrder;
      TextView newestFirstSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (newestFirstSortOrder == null) {
        break missingId;
      }

      id = R.id.oldestFirstSortOrder;
      TextView oldestFirstSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (oldestFirstSortOrder == null) {
        break missingId;
      }

      id = R.id.sortTitle;
      TextView sortTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortTitle == null) {
        break missingId;
      }

      // Fifth and last lookup; a missing titleDivider is reported only when the other four exist.
      id = R.id.titleDivider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      // The root is cast only here, so a root other than a ConstraintLayout fails with
      // ClassCastException after all lookups.
      return new PurchaseHistorySortOrderBottomSheetBinding((ConstraintLayout) rootView,
          itemDivider, newestFirstSortOrder, oldestFirstSortOrder, sortTitle, titleDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the lend_ticket_period_bottom_sheet layout: a RecyclerView list, a
 * separator view and a title. bind looks these three up by id in order and throws a
 * NullPointerException naming the first missing one. The root itself is exposed twice, as rootView
 * through getRoot and as the container field. The inflate methods only build the tree and delegate
 * to bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class LendTicketPeriodBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomSheetList;

  @NonNull
  public final View bottomSheetSeparator;

  @NonNull
  public final TextView bottomSheetTitle;

  /**
   * Same object as rootView, cast from the root in bind rather than looked up.
   */
  @NonNull
  public final ConstraintLayout container;

  private LendTicketPeriodBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomSheetList, @NonNull View bottomSheetSeparator,
      @NonNull TextView bottomSheetTitle, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.bottomSheetList = bottomSheetList;
    this.bottomSheetSeparator = bottomSheetSeparator;
    this.bottomSheetTitle = bottomSheetTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LendTicketPeriodBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LendTicketPeriodBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root comes back instead of parent; a true
    // attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.lend_ticket_period_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LendTicketPeriodBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.bottomSheetList;
      RecyclerView bottomSheetList = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetList == null) {
        break missingId;
      }

      id = R.id.bottomSheetSeparator;
      View bottomSheetSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSeparator == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // The cast is placed after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once the three children are found, not the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new LendTicketPeriodBottomSheetBinding((ConstraintLayout) rootView, bottomSheetList,
          bottomSheetSeparator, bottomSheetTitle, container);
    }
    // For example, with the list present and bottomSheetSeparator absent, id is
    // R.id.bottomSheetSeparator here and the title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

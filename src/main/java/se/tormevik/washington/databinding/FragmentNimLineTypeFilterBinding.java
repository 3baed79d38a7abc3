/*
 * Holds typed references to the views of the fragment_nim_line_type_filter layout under a
 * ConstraintLayout root: a RecyclerView list, a toolbar bound as ToolbarBinding and a
 * ProgressIndicator. The inflate overloads create the tree and defer to bind. bind checks each id
 * in turn and builds the object only when all three are found.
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
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentNimLineTypeFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterLineTypeList;

  /**
   * Filled from the view with id nimToolbar, wrapped in its own binding rather than held as a
   * View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private FragmentNimLineTypeFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterLineTypeList, @NonNull ToolbarBinding toolbar,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.filterLineTypeList = filterLineTypeList;
    this.toolbar = toolbar;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNimLineTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNimLineTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and attaching by hand afterwards keeps the returned view the
    // layout root, so bind sees the right tree. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.fragment_nim_line_type_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNimLineTypeFilterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing ends the block with its id.
    int id;
    missingId: {
      id = R.id.filterLineTypeList;
      // The lookup is generic. A view with this id that is not a RecyclerView throws
      // ClassCastException here instead of breaking out.
      RecyclerView filterLineTypeList = ViewBindings.findChildViewById(rootView, id);
      if (filterLineTypeList == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind can throw its own missing-view error for an id inside the toolbar
      // layout.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new FragmentNimLineTypeFilterBinding((ConstraintLayout) rootView, filterLineTypeList,
          binding_nimToolbar, progressIndicator);
    }
    // Builds the message from the full resource name of whichever id was set last. For example, if
    // the first two views were found, the message names the progressIndicator id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

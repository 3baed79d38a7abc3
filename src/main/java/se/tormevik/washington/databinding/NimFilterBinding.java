/*
 * Gives typed access to the fragment_nim_filter layout, a RecyclerView and an included toolbar
 * under a ConstraintLayout root. inflate builds the tree unattached, attaches it only on request
 * and passes the root to bind. bind resolves filterList first and nimToolbar second, and throws
 * NullPointerException naming the first id it cannot find.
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

public final class NimFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final ToolbarBinding nimToolbar;

  private NimFilterBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView filterList,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.filterList = filterList;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; with attachToParent true the root is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_nim_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.filterList;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar view goes to ToolbarBinding.bind and only its result is kept.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      return new NimFilterBinding((ConstraintLayout) rootView, filterList, binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_clear_history layout: its ConstraintLayout
 * root, two rows bound as ClearHistoryItemBinding and a toolbar bound as ToolbarBinding. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each child by id,
 * binds the nested layouts, and only then creates the object. bind can also be called on a tree
 * inflated elsewhere, as long as that tree carries the same ids.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class FragmentClearHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearHistoryItemBinding clearFavourites;

  @NonNull
  public final ClearHistoryItemBinding clearSearches;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind. The two rows share a type, so swapping those
   * arguments would still compile and wire each field to the other row.
   */
  private FragmentClearHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearHistoryItemBinding clearFavourites,
      @NonNull ClearHistoryItemBinding clearSearches, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.clearFavourites = clearFavourites;
    this.clearSearches = clearSearches;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClearHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClearHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root, not parent, and bind sees
    // the right tree. attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_clear_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClearHistoryBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing ends the block with its id.
    int id;
    missingId: {
      id = R.id.clearFavourites;
      View clearFavourites = ViewBindings.findChildViewById(rootView, id);
      if (clearFavourites == null) {
        break missingId;
      }
      // The nested bind runs at once and can throw for a view missing inside the row, before
      // nimToolbar is checked.
      ClearHistoryItemBinding binding_clearFavourites = ClearHistoryItemBinding.bind(clearFavourites);

      id = R.id.clearSearches;
      View clearSearches = ViewBindings.findChildViewById(rootView, id);
      if (clearSearches == null) {
        break missingId;
      }
      ClearHistoryItemBinding binding_clearSearches = ClearHistoryItemBinding.bind(clearSearches);

      // The toolbar field is filled from the view whose id is nimToolbar.
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The root cast comes only after every child is found. A root that is not a ConstraintLayout
      // fails with ClassCastException, not the missing-view error.
      return new FragmentClearHistoryBinding((ConstraintLayout) rootView,
          binding_clearFavourites, binding_clearSearches, binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

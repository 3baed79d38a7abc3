/*
 * Gives typed access to the three NimSearchView children of a layout whose root is a
 * ConstraintLayout. inflate creates the tree and hands it to bind. bind finds fromSearchView,
 * invisibleWhenView and toSearchView in that order and throws a NullPointerException naming the
 * first one absent. The immutable holder is built only when all three exist.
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

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.NimSearchView;

public final class NimDoubleSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NimSearchView fromSearchView;

  /**
   * invisibleWhenView is required just like the other two search views, so bind fails when it is
   * absent.
   */
  @NonNull
  public final NimSearchView invisibleWhenView;

  @NonNull
  public final NimSearchView toSearchView;

  private NimDoubleSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull NimSearchView fromSearchView, @NonNull NimSearchView invisibleWhenView,
      @NonNull NimSearchView toSearchView) {
    this.rootView = rootView;
    this.fromSearchView = fromSearchView;
    this.invisibleWhenView = invisibleWhenView;
    this.toSearchView = toSearchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimDoubleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, leaving the root detached and without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimDoubleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done separately so that bind
    // always sees the inflated root.
    View root = inflater.inflate(R.layout.nim_double_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimDoubleSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.fromSearchView;
      // The generic lookup is cast to NimSearchView at this assignment. A view with this ID but
      // another class throws ClassCastException, not the missing-view error.
      NimSearchView fromSearchView = ViewBindings.findChildViewById(rootView, id);
      if (fromSearchView == null) {
        break missingId;
      }

      id = R.id.invisibleWhenView;
      NimSearchView invisibleWhenView = ViewBindings.findChildViewById(rootView, id);
      if (invisibleWhenView == null) {
        break missingId;
      }

      id = R.id.toSearchView;
      NimSearchView toSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toSearchView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new NimDoubleSearchBinding((ConstraintLayout) rootView, fromSearchView,
          invisibleWhenView, toSearchView);
    }
    // Example: if fromSearchView is found but invisibleWhenView is not, the message names
    // invisibleWhenView and toSearchView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

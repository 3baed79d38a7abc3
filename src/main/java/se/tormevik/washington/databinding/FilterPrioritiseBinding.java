/*
 * Binds the prioritise filter screen layout and keeps its parts: the root ConstraintLayout, the
 * included toolbar, a card, a title text and the LinearLayout used as the priority list. inflate
 * builds the tree and passes it to bind, which checks all four children and is the only way an
 * instance gets made. The toolbar is stored as a ToolbarBinding built from the view that was
 * found, and the other three are stored as plain views.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class FilterPrioritiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding of the included toolbar layout, not the include's root view, so the toolbar's
   * own children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView prioritiseCardView;

  @NonNull
  public final MaterialTextView prioritiseTitleTxt;

  @NonNull
  public final LinearLayout priorityList;

  private FilterPrioritiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialCardView prioritiseCardView,
      @NonNull MaterialTextView prioritiseTitleTxt, @NonNull LinearLayout priorityList) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.prioritiseCardView = prioritiseCardView;
    this.prioritiseTitleTxt = prioritiseTitleTxt;
    this.priorityList = priorityList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPrioritiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPrioritiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filter_prioritise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPrioritiseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs as soon as the toolbar view is found and before the three later
      // lookups. It has therefore already run when one of those views is missing and this method
      // throws.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.prioritiseCardView;
      MaterialCardView prioritiseCardView = ViewBindings.findChildViewById(rootView, id);
      if (prioritiseCardView == null) {
        break missingId;
      }

      id = R.id.prioritiseTitleTxt;
      MaterialTextView prioritiseTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (prioritiseTitleTxt == null) {
        break missingId;
      }

      id = R.id.priorityList;
      LinearLayout priorityList = ViewBindings.findChildViewById(rootView, id);
      if (priorityList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException.
      return new FilterPrioritiseBinding((ConstraintLayout) rootView, binding_nimToolbar,
          prioritiseCardView, prioritiseTitleTxt, priorityList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_filter_walking layout, exposing two title texts, two cards with their lists
 * and an included toolbar as typed fields. Either inflate overload inflates the layout and hands
 * the root to bind, and bind can also be called on an existing view. bind looks up seven children
 * in a fixed order, stops at the first one missing and throws with its resource name. Only a
 * complete set reaches the private constructor, so no field of an instance is null.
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

public final class FragmentFilterWalkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView maxDistanceTitle;

  /**
   * This is the binding of an included layout rather than a view, so the toolbar's own child views
   * are reached through this object.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView walkingDistanceCardView;

  @NonNull
  public final LinearLayout walkingDistanceList;

  @NonNull
  public final MaterialCardView walkingSpeedCardView;

  @NonNull
  public final LinearLayout walkingSpeedList;

  @NonNull
  public final MaterialTextView walkingSpeedTitle;

  /**
   * Private, so instances exist only after every lookup in bind has succeeded.
   */
  private FragmentFilterWalkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView maxDistanceTitle, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialCardView walkingDistanceCardView,
      @NonNull LinearLayout walkingDistanceList, @NonNull MaterialCardView walkingSpeedCardView,
      @NonNull LinearLayout walkingSpeedList, @NonNull MaterialTextView walkingSpeedTitle) {
    this.rootView = rootView;
    this.maxDistanceTitle = maxDistanceTitle;
    this.nimToolbar = nimToolbar;
    this.walkingDistanceCardView = walkingDistanceCardView;
    this.walkingDistanceList = walkingDistanceList;
    this.walkingSpeedCardView = walkingSpeedCardView;
    this.walkingSpeedList = walkingSpeedList;
    this.walkingSpeedTitle = walkingSpeedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterWalkingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterWalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because LayoutInflater would otherwise return the parent rather than
    // the layout root that bind needs. Attaching is done manually instead, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter_walking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterWalkingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
    // The code after the block relies on this to name the view in the message.
    missingId: {
      id = R.id.maxDistanceTitle;
      MaterialTextView maxDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxDistanceTitle == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Looked up as a plain View because the included layout's root is typed only by
      // ToolbarBinding.bind, which is called after the null check has passed.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Only the resulting binding is stored. The raw toolbar view is not kept as a field.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.walkingDistanceCardView;
      MaterialCardView walkingDistanceCardView = ViewBindings.findChildViewById(rootView, id);
      if (walkingDistanceCardView == null) {
        break missingId;
      }

      id = R.id.walkingDistanceList;
      LinearLayout walkingDistanceList = ViewBindings.findChildViewById(rootView, id);
      if (walkingDistanceList == null) {
        break missingId;
      }

      id = R.id.walkingSpeedCardView;
      MaterialCardView walkingSpeedCardView = ViewBindings.findChildViewById(rootView, id);
      if (walkingSpeedCardView == null) {
        break missingId;
      }

      id = R.id.walkingSpeedList;
      LinearLayout walkingSpeedList = ViewBindings.findChildViewById(rootView, id);
      if (walkingSpeedList == null) {
        break missingId;
      }

      id = R.id.walkingSpeedTitle;
      MaterialTextView walkingSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (walkingSpeedTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // all the children were found.
      return new FragmentFilterWalkingBinding((ConstraintLayout) rootView, maxDistanceTitle,
          binding_nimToolbar, walkingDistanceCardView, walkingDistanceList, walkingSpeedCardView,
          walkingSpeedList, walkingSpeedTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

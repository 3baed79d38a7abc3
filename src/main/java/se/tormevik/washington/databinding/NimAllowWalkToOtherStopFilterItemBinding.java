/*
 * Binds the nim_allow_walk_to_other_stop_filter_item layout, a MaterialCardView with a constraint
 * barrier, a material switch, and name and description texts. bind requires all four children,
 * including the Barrier, which only guides constraints and draws nothing. The layout and ids are
 * written with the full app package because, in this file, the import binds the short resource
 * class name to the Material library's class.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class NimAllowWalkToOtherStopFilterItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Required like the other fields, so removing the barrier from the layout makes bind throw even
   * if no caller uses this field.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Holds a MaterialSwitch despite its name; callers must treat it through the switch's API.
   */
  @NonNull
  public final MaterialSwitch checkBox;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private NimAllowWalkToOtherStopFilterItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull MaterialSwitch checkBox, @NonNull TextView description,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkBox = checkBox;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NimAllowWalkToOtherStopFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimAllowWalkToOtherStopFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app package's layout, not the imported Material one. Parent only provides layout
    // parameters, and attaching is done below.
    View root = inflater.inflate(
        se.ostgotatrafiken.washington.R.layout.nim_allow_walk_to_other_stop_filter_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimAllowWalkToOtherStopFilterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // If both barrier and checkBox are missing, the message names barrier, since it is checked
      // first.
      id = se.ostgotatrafiken.washington.R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.checkBox;
      MaterialSwitch checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or the cast throws ClassCastException.
      return new NimAllowWalkToOtherStopFilterItemBinding((MaterialCardView) rootView, barrier,
          checkBox, description, name);
    }
    // Message carries the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

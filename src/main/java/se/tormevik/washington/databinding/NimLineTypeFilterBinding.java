/*
 * Binds a filter row whose ConstraintLayout root holds an AppCompatCheckBox and two image views:
 * an icon and its background. inflate builds the tree from the nim_line_type_filter layout and
 * hands it to bind. bind looks up checkBox, lineIcon and lineIconBackground in that order. It
 * returns a binding only when all three exist; otherwise it throws with the name of the first
 * missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class NimLineTypeFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final ImageView lineIconBackground;

  private NimLineTypeFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull ImageView lineIcon,
      @NonNull ImageView lineIconBackground) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.lineIcon = lineIcon;
    this.lineIconBackground = lineIconBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimLineTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimLineTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only to build layout parameters. attachToParent true requires a
    // non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.nim_line_type_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimLineTypeFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With an empty ConstraintLayout as the root, the first lookup already fails and the error
    // names checkBox. If only lineIconBackground is missing, the first two lookups succeed and
    // that id is reported.
    missingId: {
      id = R.id.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.lineIcon;
      ImageView lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.lineIconBackground;
      ImageView lineIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (lineIconBackground == null) {
        break missingId;
      }

      // All three children are non-null at this point, which keeps the @NonNull annotations on the
      // fields accurate.
      return new NimLineTypeFilterBinding((ConstraintLayout) rootView, checkBox, lineIcon,
          lineIconBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a zone picker row: a RelativeLayout root holding a marker icon, a name label and a
 * remove-button image. Both inflate overloads finish in bind, which resolves the three children in
 * field order. It constructs the binding only when all three are found, so every field of an
 * instance is non-null. The first missing child ends bind with a NullPointerException naming its
 * id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class RowZonePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView markerIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView removeButton;

  private RowZonePickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView markerIcon,
      @NonNull TextView name, @NonNull ImageView removeButton) {
    this.rootView = rootView;
    this.markerIcon = markerIcon;
    this.name = name;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowZonePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowZonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflating with false, so bind gets the row root rather
    // than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_zone_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowZonePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If name and removeButton are both missing, the break after the name lookup leaves id at
    // name, so only name appears in the message.
    missingId: {
      id = R.id.markerIcon;
      ImageView markerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.removeButton;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new RowZonePickerBinding((RelativeLayout) rootView, markerIcon, name, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

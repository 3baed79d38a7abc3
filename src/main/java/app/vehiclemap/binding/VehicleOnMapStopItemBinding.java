/*
 * Wraps one inflated stop row and exposes four child views as final fields. inflate delegates to
 * inflateWithParent, which inflates the layout, optionally attaches it, and calls bind. bind looks
 * up each child by ID in a fixed order and constructs the binding only when all four exist, so no
 * public field is ever null.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * Corresponds with the vehicle_on_map_stop_item layout.
 */
public final class VehicleOnMapStopItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView stopName;

  private VehicleOnMapStopItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView chevron,
      @NonNull TextView distance, @NonNull ImageView stopIcon, @NonNull TextView stopName) {
    this.root = root;
    this.chevron = chevron;
    this.distance = distance;
    this.stopIcon = stopIcon;
    this.stopName = stopName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapStopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * The parent gives the inflated root matching layout params without attaching it. attachToParent
   * true then calls addView, which requires a non-null parent.
   */
  @NonNull
  public static VehicleOnMapStopItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOnMapStopItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks here with id set to the ID just tried. For example, if chevron is
    // found but distance is not, id is R.id.distance and the message names distance, while
    // stopIcon and stopName are never searched.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.stopIcon;
      ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.stopName;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the top view to be a
      // ConstraintLayout.
      return new VehicleOnMapStopItemBinding((ConstraintLayout) rootView, chevron, distance,
          stopIcon, stopName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

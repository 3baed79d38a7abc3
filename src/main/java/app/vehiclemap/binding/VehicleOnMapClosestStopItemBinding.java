/*
 * Wraps one inflated closest-stop row and exposes nine of its descendants as final fields. It is
 * built through inflate, inflateWithParent and then bind. bind looks up every child in a fixed
 * order and constructs the binding only if all of them exist, so each public field is non-null for
 * the life of the instance. The root and the stopButton child are both ConstraintLayouts but are
 * separate views.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * Corresponds with the vehicle_on_map_closest_stop_item layout.
 */
public final class VehicleOnMapClosestStopItemBinding implements ViewBinding {
  /**
   * Set from the cast in bind; a top view that is not a ConstraintLayout makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView chevron;

  /**
   * Typed as LinearLayout, so the view with this ID in the layout must be a LinearLayout or a
   * subclass for the assignment in bind to hold.
   */
  @NonNull
  public final LinearLayout departuresLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final View infoBackground;

  /**
   * A nested ConstraintLayout found by its own ID, distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout stopButton;

  @NonNull
  public final TextView stopDistance;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView stopName;

  private VehicleOnMapClosestStopItemBinding(@NonNull ConstraintLayout root,
      @NonNull Barrier barrier, @NonNull ImageView chevron, @NonNull LinearLayout departuresLayout,
      @NonNull TextView emptyText, @NonNull View infoBackground,
      @NonNull ConstraintLayout stopButton, @NonNull TextView stopDistance,
      @NonNull ImageView stopIcon, @NonNull TextView stopName) {
    this.root = root;
    this.barrier = barrier;
    this.chevron = chevron;
    this.departuresLayout = departuresLayout;
    this.emptyText = emptyText;
    this.infoBackground = infoBackground;
    this.stopButton = stopButton;
    this.stopDistance = stopDistance;
    this.stopIcon = stopIcon;
    this.stopName = stopName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapClosestStopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching lets LayoutInflater derive layout params from
   * it. addView then attaches only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static VehicleOnMapClosestStopItemBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_closest_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOnMapClosestStopItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks here, skipping the return. For example, with barrier, chevron and
    // departuresLayout present but emptyText missing, id is R.id.emptyText and the error names
    // emptyText. The five views after it are never looked up.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.departuresLayout;
      LinearLayout departuresLayout = ViewBindings.findChildViewById(rootView, id);
      if (departuresLayout == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.infoBackground;
      View infoBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoBackground == null) {
        break missingId;
      }

      id = R.id.stopButton;
      ConstraintLayout stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.stopDistance;
      TextView stopDistance = ViewBindings.findChildViewById(rootView, id);
      if (stopDistance == null) {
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

      // Reached only after all nine lookups succeed, so the constructor never receives a null
      // child.
      return new VehicleOnMapClosestStopItemBinding((ConstraintLayout) rootView, barrier, chevron,
          departuresLayout, emptyText, infoBackground, stopButton, stopDistance, stopIcon,
          stopName);
    }
    // The ID is turned into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

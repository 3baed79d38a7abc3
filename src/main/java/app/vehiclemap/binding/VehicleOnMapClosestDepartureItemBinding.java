/*
 * Wraps one inflated closest-departure row and exposes its nine child views as final fields, so
 * callers reach them without repeated lookups. Control runs from inflate to inflateWithParent to
 * bind. The layout is inflated, optionally added to a parent, and then bind resolves each child by
 * ID in a fixed order before calling the private constructor. An instance therefore exists only
 * when every child was found, and getRoot returns the same view bind received.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * Corresponds with the vehicle_on_map_closest_departure_item layout.
 */
public final class VehicleOnMapClosestDepartureItemBinding implements ViewBinding {
  /**
   * bind casts rootView to ConstraintLayout, so a layout whose top view has another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final ImageView lineIconBackground;

  @NonNull
  public final TextView lineNumber;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final Guideline timeGuideLine;

  @NonNull
  public final TextView timeLeft;

  /**
   * Barrier and Group are ConstraintLayout helpers. The barrier is positioned from the views it
   * references, and setting the group's visibility applies to all of its referenced views at once.
   */
  @NonNull
  public final Barrier vehicleInfoBarrier;

  @NonNull
  public final Group vehicleInfoGroup;

  private VehicleOnMapClosestDepartureItemBinding(@NonNull ConstraintLayout root,
      @NonNull View divider, @NonNull ImageView lineIcon, @NonNull ImageView lineIconBackground,
      @NonNull TextView lineNumber, @NonNull TextView lineText, @NonNull Guideline timeGuideLine,
      @NonNull TextView timeLeft, @NonNull Barrier vehicleInfoBarrier,
      @NonNull Group vehicleInfoGroup) {
    this.root = root;
    this.divider = divider;
    this.lineIcon = lineIcon;
    this.lineIconBackground = lineIconBackground;
    this.lineNumber = lineNumber;
    this.lineText = lineText;
    this.timeGuideLine = timeGuideLine;
    this.timeLeft = timeLeft;
    this.vehicleInfoBarrier = vehicleInfoBarrier;
    this.vehicleInfoGroup = vehicleInfoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so the returned root carries no layout params from a container until a
   * caller adds it somewhere.
   */
  @NonNull
  public static VehicleOnMapClosestDepartureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * The parent goes to inflate with attachToRoot false, so LayoutInflater can build layout params
   * that match the parent without attaching the view. Attaching, when asked for, is done
   * afterwards by addView. A true attachToParent with a null parent ends in NullPointerException
   * at addView.
   */
  @NonNull
  public static VehicleOnMapClosestDepartureItemBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_closest_departure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOnMapClosestDepartureItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Any break leaves this labeled block before the constructor call, with id still holding the
    // ID that failed. For example, if divider and lineIcon are found but lineIconBackground is
    // not, id equals R.id.lineIconBackground and only that ID is reported, even if later views are
    // also absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.lineNumber;
      TextView lineNumber = ViewBindings.findChildViewById(rootView, id);
      if (lineNumber == null) {
        break missingId;
      }

      id = R.id.lineText;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.timeGuideLine;
      Guideline timeGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (timeGuideLine == null) {
        break missingId;
      }

      id = R.id.timeLeft;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.vehicleInfoBarrier;
      Barrier vehicleInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoBarrier == null) {
        break missingId;
      }

      id = R.id.vehicleInfoGroup;
      Group vehicleInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoGroup == null) {
        break missingId;
      }

      return new VehicleOnMapClosestDepartureItemBinding((ConstraintLayout) rootView, divider,
          lineIcon, lineIconBackground, lineNumber, lineText, timeGuideLine, timeLeft,
          vehicleInfoBarrier, vehicleInfoGroup);
    }
    // getResourceName yields the package:type/entry form of the ID, so the message names the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

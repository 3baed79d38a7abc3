/*
 * Wraps one inflated departure row and exposes its eight child views as final fields. Creation
 * passes from inflate to inflateWithParent and then to bind. bind looks each child up by ID in a
 * fixed order and builds the instance only when all are present, so each public field is non-null.
 * The top view must be a ConstraintLayout, since bind casts to it.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * Corresponds with the vehicle_on_map_departure_item layout.
 */
public final class VehicleOnMapDepartureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final ImageView lineIconBackground;

  @NonNull
  public final TextView lineNumber;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final TextView stopPosition;

  @NonNull
  public final TextView timeLeft;

  /**
   * A ConstraintLayout Group; its visibility is applied to every view it references, so those
   * views can be shown or hidden together.
   */
  @NonNull
  public final Group vehicleInfoGroup;

  /**
   * Required like the other children; bind throws if no view with this ID exists under the root.
   */
  @NonNull
  public final ImageView visibleOnMap;

  private VehicleOnMapDepartureItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView lineIcon, @NonNull ImageView lineIconBackground,
      @NonNull TextView lineNumber, @NonNull TextView lineText, @NonNull TextView stopPosition,
      @NonNull TextView timeLeft, @NonNull Group vehicleInfoGroup,
      @NonNull ImageView visibleOnMap) {
    this.root = root;
    this.lineIcon = lineIcon;
    this.lineIconBackground = lineIconBackground;
    this.lineNumber = lineNumber;
    this.lineText = lineText;
    this.stopPosition = stopPosition;
    this.timeLeft = timeLeft;
    this.vehicleInfoGroup = vehicleInfoGroup;
    this.visibleOnMap = visibleOnMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapDepartureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. Attaching happens through addView
   * when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static VehicleOnMapDepartureItemBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_departure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOnMapDepartureItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id set to the ID just tried. For example, if the four line
    // views are found but stopPosition is absent, id is R.id.stopPosition; timeLeft,
    // vehicleInfoGroup and visibleOnMap are never searched for.
    missingId: {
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

      id = R.id.stopPosition;
      TextView stopPosition = ViewBindings.findChildViewById(rootView, id);
      if (stopPosition == null) {
        break missingId;
      }

      id = R.id.timeLeft;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.vehicleInfoGroup;
      Group vehicleInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoGroup == null) {
        break missingId;
      }

      id = R.id.visibleOnMap;
      ImageView visibleOnMap = ViewBindings.findChildViewById(rootView, id);
      if (visibleOnMap == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new VehicleOnMapDepartureItemBinding((ConstraintLayout) rootView, lineIcon,
          lineIconBackground, lineNumber, lineText, stopPosition, timeLeft, vehicleInfoGroup,
          visibleOnMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

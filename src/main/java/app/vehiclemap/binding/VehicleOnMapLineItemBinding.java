/*
 * Binds the line-item layout, a ConstraintLayout with two required children: a plain View for the
 * colour indicator and a TextView for the number. inflate and inflateWithParent both end in bind,
 * which finds the two children and fails with a named ID if either is absent.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * Corresponds with the vehicle_on_map_line_item layout.
 */
public final class VehicleOnMapLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as a plain View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View lineColorIndicator;

  @NonNull
  public final TextView lineNumber;

  private VehicleOnMapLineItemBinding(@NonNull ConstraintLayout root,
      @NonNull View lineColorIndicator, @NonNull TextView lineNumber) {
    this.root = root;
    this.lineColorIndicator = lineColorIndicator;
    this.lineNumber = lineNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates against the parent only to get fitting layout params; attachToParent true adds the
   * view with addView and needs a non-null parent.
   */
  @NonNull
  public static VehicleOnMapLineItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleOnMapLineItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // With only two lookups there are two failure cases. If lineColorIndicator is missing, id is
    // R.id.lineColorIndicator and lineNumber is not searched; if only lineNumber is missing, id is
    // R.id.lineNumber.
    missingId: {
      id = R.id.lineColorIndicator;
      View lineColorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineColorIndicator == null) {
        break missingId;
      }

      id = R.id.lineNumber;
      TextView lineNumber = ViewBindings.findChildViewById(rootView, id);
      if (lineNumber == null) {
        break missingId;
      }

      // The cast requires the top view to be a ConstraintLayout, else ClassCastException.
      return new VehicleOnMapLineItemBinding((ConstraintLayout) rootView, lineColorIndicator,
          lineNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

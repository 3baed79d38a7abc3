/*
 * Binds the dashboard start-button layout, whose top view is a LinearLayout; no child views are
 * exposed, so the binding holds only that root.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

/**
 * Corresponds with the vehicle_on_map_dashboard_start_button layout.
 */
public final class VehicleOnMapDashboardStartButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private VehicleOnMapDashboardStartButtonBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapDashboardStartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the view is added with addView after
   * inflating without attachment.
   */
  @NonNull
  public static VehicleOnMapDashboardStartButtonBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_dashboard_start_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No ID lookups happen here. A null rootView fails at once with NullPointerException naming the
   * parameter, and a view that is not a LinearLayout fails at the cast.
   */
  @NonNull
  public static VehicleOnMapDashboardStartButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VehicleOnMapDashboardStartButtonBinding((LinearLayout) rootView);
  }
}

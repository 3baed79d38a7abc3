/*
 * Binds the top-controller layout, whose top view is a MapVehicleHeader. The binding exposes that
 * one view both as root and as header, with no child lookups.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.MapVehicleHeader;

/**
 * Corresponds with the vehicle_on_map_top_controller layout.
 */
public final class VehicleOnMapTopControllerBinding implements ViewBinding {
  @NonNull
  private final MapVehicleHeader root;

  /**
   * The same object as root, since bind assigns both from one cast of rootView.
   */
  @NonNull
  public final MapVehicleHeader header;

  private VehicleOnMapTopControllerBinding(@NonNull MapVehicleHeader root,
      @NonNull MapVehicleHeader header) {
    this.root = root;
    this.header = header;
  }

  @Override
  @NonNull
  public MapVehicleHeader getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapTopControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static VehicleOnMapTopControllerBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_top_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView throws NullPointerException naming the parameter, and a top view of any other
   * class fails at the MapVehicleHeader cast.
   */
  @NonNull
  public static VehicleOnMapTopControllerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MapVehicleHeader header = (MapVehicleHeader) rootView;
    return new VehicleOnMapTopControllerBinding((MapVehicleHeader) rootView, header);
  }
}

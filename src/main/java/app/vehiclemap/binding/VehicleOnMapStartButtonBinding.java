/*
 * Binds the start-button layout, whose top view is itself a PulsatingButton. The binding exposes
 * that view twice, as root and as button, and both refer to the same object.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.PulsatingButton;

/**
 * Corresponds with the vehicle_on_map_start_button layout.
 */
public final class VehicleOnMapStartButtonBinding implements ViewBinding {
  @NonNull
  private final PulsatingButton root;

  /**
   * Same instance as root; bind assigns both from the single rootView.
   */
  @NonNull
  public final PulsatingButton button;

  private VehicleOnMapStartButtonBinding(@NonNull PulsatingButton root,
      @NonNull PulsatingButton button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public PulsatingButton getRoot() {
    return root;
  }

  @NonNull
  public static VehicleOnMapStartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * The parent supplies layout params at inflation; attachToParent true adds the view afterwards
   * and needs a non-null parent.
   */
  @NonNull
  public static VehicleOnMapStartButtonBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_on_map_start_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView throws NullPointerException naming the parameter. A view that is not a
   * PulsatingButton fails at the cast with ClassCastException.
   */
  @NonNull
  public static VehicleOnMapStartButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PulsatingButton button = (PulsatingButton) rootView;
    return new VehicleOnMapStartButtonBinding((PulsatingButton) rootView, button);
  }
}

/*
 * Wraps the reset_camera_button layout, whose root is a lone FloatingActionButton with no child
 * views bound, so bind only checks for null and casts.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.ostgotatrafiken.washington.R;

public final class ResetCameraButtonBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton rootView;

  private ResetCameraButtonBinding(@NonNull FloatingActionButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetCameraButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetCameraButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.reset_camera_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetCameraButtonBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and yield a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FloatingActionButton.
    return new ResetCameraButtonBinding((FloatingActionButton) rootView);
  }
}

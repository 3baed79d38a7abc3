/*
 * Wraps the nim_dashboard_container layout. Its root CoordinatorLayout has no id-bearing children
 * to expose, so the binding holds only the root.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class NimDashboardContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private NimDashboardContainerBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimDashboardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimDashboardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here. attachToParent set to true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.nim_dashboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimDashboardContainerBinding bind(@NonNull View rootView) {
    // Rejects null up front, since the cast below would let null through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a CoordinatorLayout.
    return new NimDashboardContainerBinding((CoordinatorLayout) rootView);
  }
}

/*
 * Binds the occupancy layout to typed fields: an OccupancyView, a not-supported text view and two
 * ShowIfFullyVisible views under a FrameLayout root. bind resolves the required children in a
 * fixed order and throws a NullPointerException naming the first absent id. The root is not
 * searched for. It is cast and exposed twice, as getRoot and as the container field.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.OccupancyView;
import se.tormevik.washington.view.ShowIfFullyVisible;

public final class OccupancyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OccupancyView occupancy;

  /**
   * Refers to the same FrameLayout object that getRoot returns, not to a separate child.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView occupancyNotSupportedTextView;

  @NonNull
  public final ShowIfFullyVisible occupancyNotSupportedVisibilityContainer;

  @NonNull
  public final ShowIfFullyVisible occupancyVisibilityContainer;

  private OccupancyLayoutBinding(@NonNull FrameLayout rootView, @NonNull OccupancyView occupancy,
      @NonNull FrameLayout container, @NonNull TextView occupancyNotSupportedTextView,
      @NonNull ShowIfFullyVisible occupancyNotSupportedVisibilityContainer,
      @NonNull ShowIfFullyVisible occupancyVisibilityContainer) {
    this.rootView = rootView;
    this.occupancy = occupancy;
    this.container = container;
    this.occupancyNotSupportedTextView = occupancyNotSupportedTextView;
    this.occupancyNotSupportedVisibilityContainer = occupancyNotSupportedVisibilityContainer;
    this.occupancyVisibilityContainer = occupancyVisibilityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OccupancyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OccupancyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.occupancy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, which must be a FrameLayout because it becomes both the
    // root and the container.
    return bind(root);
  }

  @NonNull
  public static OccupancyLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.occupancy;
      OccupancyView occupancy = ViewBindings.findChildViewById(rootView, id);
      if (occupancy == null) {
        break missingId;
      }

      // The container is the root view itself, so it is taken by cast instead of being looked up,
      // and id keeps R.id.occupancy. The cast runs before the remaining lookups, so a root that is
      // not a FrameLayout throws ClassCastException even when later children are missing.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.occupancyNotSupportedTextView;
      TextView occupancyNotSupportedTextView = ViewBindings.findChildViewById(rootView, id);
      if (occupancyNotSupportedTextView == null) {
        break missingId;
      }

      // The two ShowIfFullyVisible views share a type, so their ids, not their classes, decide
      // which field each one fills.
      id = R.id.occupancyNotSupportedVisibilityContainer;
      ShowIfFullyVisible occupancyNotSupportedVisibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (occupancyNotSupportedVisibilityContainer == null) {
        break missingId;
      }

      id = R.id.occupancyVisibilityContainer;
      ShowIfFullyVisible occupancyVisibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (occupancyVisibilityContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as container, so both fields point at
      // one view.
      return new OccupancyLayoutBinding((FrameLayout) rootView, occupancy, container,
          occupancyNotSupportedTextView, occupancyNotSupportedVisibilityContainer,
          occupancyVisibilityContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

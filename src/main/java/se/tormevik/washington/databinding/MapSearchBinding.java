/*
 * Binds the map search screen and gives typed access to its MapView, overlay containers,
 * confirm-position button, progress indicator and four included sub-layouts. inflate creates the
 * tree from the layout resource and optionally attaches it, then bind resolves every id in a fixed
 * order and stops at the first one missing. Each included layout is first found as a plain View
 * and then passed to its own binding's bind, so its field holds a nested binding object rather
 * than a view. All references are fixed at construction, and getRoot returns the ConstraintLayout
 * root.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.MapFilterButtonBinding;
import app.binding2.MapPinInfoBinding;
import app.binding2.MyPositionButtonBinding;
import app.binding2.ToolbarBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class MapSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final FrameLayout centerOfMap;

  @NonNull
  public final MaterialButton confirmPositionButton;

  /**
   * A nested binding, not a view: the included layout's root and children are reached through this
   * object's own members.
   */
  @NonNull
  public final MapFilterButtonBinding mapFilterButton;

  @NonNull
  public final RelativeLayout mapOverlay;

  /**
   * A MapView needs its lifecycle calls forwarded by its owner; this binding only holds the
   * reference and makes no such calls.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MyPositionButtonBinding myPositionButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MapPinInfoBinding positionIndicator;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private MapSearchBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bottomContainer,
      @NonNull FrameLayout centerOfMap, @NonNull MaterialButton confirmPositionButton,
      @NonNull MapFilterButtonBinding mapFilterButton, @NonNull RelativeLayout mapOverlay,
      @NonNull MapView mapView, @NonNull MyPositionButtonBinding myPositionButton,
      @NonNull ToolbarBinding nimToolbar, @NonNull MapPinInfoBinding positionIndicator,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.centerOfMap = centerOfMap;
    this.confirmPositionButton = confirmPositionButton;
    this.mapFilterButton = mapFilterButton;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.myPositionButton = myPositionButton;
    this.nimToolbar = nimToolbar;
    this.positionIndicator = positionIndicator;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives this layout's root; with attachToParent true, parent must
    // be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_map_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves id at the failing lookup and jumps to the throw; e.g. if myPositionButton is
    // missing, id stays R.id.myPositionButton, MyPositionButtonBinding.bind is never called and
    // nimToolbar onward are not checked.
    missingId: {
      id = R.id.bottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.centerOfMap;
      FrameLayout centerOfMap = ViewBindings.findChildViewById(rootView, id);
      if (centerOfMap == null) {
        break missingId;
      }

      id = R.id.confirmPositionButton;
      MaterialButton confirmPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmPositionButton == null) {
        break missingId;
      }

      id = R.id.mapFilterButton;
      // Looked up as a plain View because this id marks an included layout; its typed binding is
      // built only after the null check.
      View mapFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (mapFilterButton == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method, bypassing the
      // missing-id message below.
      MapFilterButtonBinding binding_mapFilterButton = MapFilterButtonBinding.bind(mapFilterButton);

      id = R.id.mapOverlay;
      RelativeLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.myPositionButton;
      View myPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (myPositionButton == null) {
        break missingId;
      }
      MyPositionButtonBinding binding_myPositionButton = MyPositionButtonBinding.bind(myPositionButton);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.positionIndicator;
      View positionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (positionIndicator == null) {
        break missingId;
      }
      MapPinInfoBinding binding_positionIndicator = MapPinInfoBinding.bind(positionIndicator);

      id = R.id.progressIndicator;
      // Resolved as the custom ProgressIndicator type; a view of another type under this id fails
      // the assignment with ClassCastException.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Receives the nested bindings, not the raw included views; the cast assumes a
      // ConstraintLayout root.
      return new MapSearchBinding((ConstraintLayout) rootView, bottomContainer, centerOfMap,
          confirmPositionButton, binding_mapFilterButton, mapOverlay, mapView, binding_myPositionButton,
          binding_nimToolbar, binding_positionIndicator, progressIndicator);
    }
    // Reports only the first missing id, since the lookups stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

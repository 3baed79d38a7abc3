/*
 * Binds the stop details screen: a MapView with an overlay, a header with route and travel-time
 * text, a RecyclerView list, a Barrier, a progress indicator and five included sub-layouts
 * (myPositionButton, nimToolbar, playServicesUpdateView, resetCameraButton and vomToggleButton).
 * inflate creates the tree from its resource and optionally attaches it to a parent. bind resolves
 * all nineteen children in alphabetical order of their ids and wraps each included layout in its
 * own binding right after its null check. The instance cannot be changed once built, and getRoot
 * returns the root ConstraintLayout.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.MyPositionButtonBinding;
import app.binding2.ToolbarBinding;

import com.google.android.gms.maps.MapView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.MapVehicleHeader;
import se.tormevik.washington.view.ProgressIndicator;

public final class StopDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by its own id beneath the root, so it is a separate view from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView headerFromTo;

  @NonNull
  public final TextView headerTravelTime;

  @NonNull
  public final RelativeLayout mapOverlay;

  /**
   * A custom view type resolved directly, not a nested binding, so its API is that of the view
   * class itself.
   */
  @NonNull
  public final MapVehicleHeader mapVehicleHeader;

  /**
   * A MapView needs its lifecycle calls forwarded by its owner; this binding only keeps the
   * reference.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MyPositionButtonBinding myPositionButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * A nested binding for an included layout; the raw included view is reached through this
   * binding's getRoot.
   */
  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdateView;

  /**
   * Named progressBar but typed as the custom ProgressIndicator, so use that class's API rather
   * than assuming a ProgressBar.
   */
  @NonNull
  public final ProgressIndicator progressBar;

  @NonNull
  public final ResetCameraButtonBinding resetCameraButton;

  @NonNull
  public final ConstraintLayout routeNameContainer;

  @NonNull
  public final TextView routeNameText;

  @NonNull
  public final TextView routeUpdateText;

  @NonNull
  public final RecyclerView stopDetailsList;

  /**
   * A ConstraintLayout Barrier positions views relative to the views it references; it is held
   * here only as a reference.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final ImageView travelTypeIcon;

  @NonNull
  public final VomToggleButtonBinding vomToggleButton;

  /**
   * Twenty parameters, in the same alphabetical order as the fields after rootView; several share
   * a type (ConstraintLayout, TextView), so a swapped argument still compiles but points a field
   * at the wrong view.
   */
  private StopDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull ConstraintLayout header,
      @NonNull TextView headerFromTo, @NonNull TextView headerTravelTime,
      @NonNull RelativeLayout mapOverlay, @NonNull MapVehicleHeader mapVehicleHeader,
      @NonNull MapView mapView, @NonNull MyPositionButtonBinding myPositionButton,
      @NonNull ToolbarBinding nimToolbar, @NonNull PlayServicesUpdateBinding playServicesUpdateView,
      @NonNull ProgressIndicator progressBar, @NonNull ResetCameraButtonBinding resetCameraButton,
      @NonNull ConstraintLayout routeNameContainer, @NonNull TextView routeNameText,
      @NonNull TextView routeUpdateText, @NonNull RecyclerView stopDetailsList,
      @NonNull Barrier topBarrier, @NonNull ImageView travelTypeIcon,
      @NonNull VomToggleButtonBinding vomToggleButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.header = header;
    this.headerFromTo = headerFromTo;
    this.headerTravelTime = headerTravelTime;
    this.mapOverlay = mapOverlay;
    this.mapVehicleHeader = mapVehicleHeader;
    this.mapView = mapView;
    this.myPositionButton = myPositionButton;
    this.nimToolbar = nimToolbar;
    this.playServicesUpdateView = playServicesUpdateView;
    this.progressBar = progressBar;
    this.resetCameraButton = resetCameraButton;
    this.routeNameContainer = routeNameContainer;
    this.routeNameText = routeNameText;
    this.routeUpdateText = routeUpdateText;
    this.stopDetailsList = stopDetailsList;
    this.topBarrier = topBarrier;
    this.travelTypeIcon = travelTypeIcon;
    this.vomToggleButton = vomToggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives this layout's root while a non-null parent still supplies
    // layout params; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_stop_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup and jumps to the throw; e.g. if
    // playServicesUpdateView is absent, the nested bindings for myPositionButton and nimToolbar
    // are already built but dropped, and the exception names R.id.playServicesUpdateView.
    missingId: {
      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerFromTo;
      TextView headerFromTo = ViewBindings.findChildViewById(rootView, id);
      if (headerFromTo == null) {
        break missingId;
      }

      id = R.id.headerTravelTime;
      TextView headerTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (headerTravelTime == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      RelativeLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapVehicleHeader;
      MapVehicleHeader mapVehicleHeader = ViewBindings.findChildViewById(rootView, id);
      if (mapVehicleHeader == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The first of five included layouts: found as a plain View, then wrapped by its own binding
      // after the null check.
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

      id = R.id.playServicesUpdateView;
      View playServicesUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (playServicesUpdateView == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates out of this method, skipping the missing-id
      // message below.
      PlayServicesUpdateBinding binding_playServicesUpdateView = PlayServicesUpdateBinding.bind(playServicesUpdateView);

      id = R.id.progressBar;
      ProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetCameraButton;
      View resetCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (resetCameraButton == null) {
        break missingId;
      }
      ResetCameraButtonBinding binding_resetCameraButton = ResetCameraButtonBinding.bind(resetCameraButton);

      id = R.id.routeNameContainer;
      ConstraintLayout routeNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeNameContainer == null) {
        break missingId;
      }

      id = R.id.routeNameText;
      TextView routeNameText = ViewBindings.findChildViewById(rootView, id);
      if (routeNameText == null) {
        break missingId;
      }

      id = R.id.routeUpdateText;
      TextView routeUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (routeUpdateText == null) {
        break missingId;
      }

      id = R.id.stopDetailsList;
      RecyclerView stopDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (stopDetailsList == null) {
        break missingId;
      }

      // The Barrier is looked up like any other child, so a layout without it fails here as well.
      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.travelTypeIcon;
      ImageView travelTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (travelTypeIcon == null) {
        break missingId;
      }

      id = R.id.vomToggleButton;
      View vomToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (vomToggleButton == null) {
        break missingId;
      }
      VomToggleButtonBinding binding_vomToggleButton = VomToggleButtonBinding.bind(vomToggleButton);

      // Receives the five nested bindings, not the raw included views; the cast requires a
      // ConstraintLayout root.
      return new StopDetailsBinding((ConstraintLayout) rootView, contentContainer, header,
          headerFromTo, headerTravelTime, mapOverlay, mapVehicleHeader, mapView,
          binding_myPositionButton, binding_nimToolbar, binding_playServicesUpdateView, progressBar,
          binding_resetCameraButton, routeNameContainer, routeNameText, routeUpdateText,
          stopDetailsList, topBarrier, travelTypeIcon, binding_vomToggleButton);
    }
    // Only the first missing id is reported, since the lookups stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

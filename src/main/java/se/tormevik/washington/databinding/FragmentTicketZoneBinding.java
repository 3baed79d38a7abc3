/*
 * Binds the ticket zone layout: a ConstraintLayout root with a logo, a MapView, a progress
 * indicator, a stops header with its title, and three included sub-layouts kept as their own
 * bindings (toolbar, Play services update container, reset camera button). bind walks the children
 * in a fixed order, stops at the first missing one and otherwise builds the instance. inflate only
 * creates the view tree and delegates to bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentTicketZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MapView mapView;

  /**
   * Holds the included toolbar's binding, so its inner views are reached through it rather than as
   * direct fields here.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdateContainer;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ResetCameraButtonBinding resetCameraButton;

  @NonNull
  public final ConstraintLayout stopsHeader;

  @NonNull
  public final AppCompatTextView titleStops;

  private FragmentTicketZoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull MapView mapView, @NonNull ToolbarBinding nimToolbar,
      @NonNull PlayServicesUpdateBinding playServicesUpdateContainer,
      @NonNull ProgressIndicator progressIndicator,
      @NonNull ResetCameraButtonBinding resetCameraButton, @NonNull ConstraintLayout stopsHeader,
      @NonNull AppCompatTextView titleStops) {
    this.rootView = rootView;
    this.logo = logo;
    this.mapView = mapView;
    this.nimToolbar = nimToolbar;
    this.playServicesUpdateContainer = playServicesUpdateContainer;
    this.progressIndicator = progressIndicator;
    this.resetCameraButton = resetCameraButton;
    this.stopsHeader = stopsHeader;
    this.titleStops = titleStops;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root, not parent. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_ticket_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketZoneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and each sets id first, so a failed check leaves the block
    // with id naming the missing view; when several are absent, this order decides which ID the
    // exception reports.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Fetched as a plain View and then handed to the included layout's own binding.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws propagates
      // before the later IDs here are checked.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.playServicesUpdateContainer;
      View playServicesUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (playServicesUpdateContainer == null) {
        break missingId;
      }
      // Same pattern as the toolbar: the found view is wrapped in its layout's binding before the
      // lookups continue.
      PlayServicesUpdateBinding binding_playServicesUpdateContainer = PlayServicesUpdateBinding.bind(playServicesUpdateContainer);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.resetCameraButton;
      View resetCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (resetCameraButton == null) {
        break missingId;
      }
      ResetCameraButtonBinding binding_resetCameraButton = ResetCameraButtonBinding.bind(resetCameraButton);

      id = R.id.stopsHeader;
      ConstraintLayout stopsHeader = ViewBindings.findChildViewById(rootView, id);
      if (stopsHeader == null) {
        break missingId;
      }

      id = R.id.titleStops;
      AppCompatTextView titleStops = ViewBindings.findChildViewById(rootView, id);
      if (titleStops == null) {
        break missingId;
      }

      // The nested bindings, not their root views, go into the instance. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentTicketZoneBinding((ConstraintLayout) rootView, logo, mapView,
          binding_nimToolbar, binding_playServicesUpdateContainer, progressIndicator,
          binding_resetCameraButton, stopsHeader, titleStops);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the walking details screen. The ConstraintLayout root holds a header (container, icon,
 * from-to text, changes and travel time text), a MapView with an overlay, and three included
 * layouts kept as nested bindings: the position button, the toolbar and the Play services update
 * container. bind resolves the six plain views first, then the three includes, and each include is
 * bound right after its view is found. The private constructor runs only after all nine lookups
 * succeed, so every field of an instance is non-null.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import app.binding2.MyPositionButtonBinding;
import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class WalkingDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerChangesTravelTime;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView headerFromTo;

  @NonNull
  public final AppCompatImageView headerIcon;

  @NonNull
  public final RelativeLayout mapOverlay;

  /**
   * The MapView is only found and stored here; this class calls none of its lifecycle methods.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MyPositionButtonBinding myPositionButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * PlayServicesUpdateBinding lives in this same package, so it needs no import.
   */
  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdateContainer;

  private WalkingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerChangesTravelTime, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView headerFromTo, @NonNull AppCompatImageView headerIcon,
      @NonNull RelativeLayout mapOverlay, @NonNull MapView mapView,
      @NonNull MyPositionButtonBinding myPositionButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull PlayServicesUpdateBinding playServicesUpdateContainer) {
    this.rootView = rootView;
    this.headerChangesTravelTime = headerChangesTravelTime;
    this.headerContainer = headerContainer;
    this.headerFromTo = headerFromTo;
    this.headerIcon = headerIcon;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.myPositionButton = myPositionButton;
    this.nimToolbar = nimToolbar;
    this.playServicesUpdateContainer = playServicesUpdateContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; addView below attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_walking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkingDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      id = R.id.headerChangesTravelTime;
      TextView headerChangesTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (headerChangesTravelTime == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerFromTo;
      TextView headerFromTo = ViewBindings.findChildViewById(rootView, id);
      if (headerFromTo == null) {
        break missingId;
      }

      id = R.id.headerIcon;
      AppCompatImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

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
      // MyPositionButtonBinding.bind runs before nimToolbar and playServicesUpdateContainer are
      // checked. If either of those is missing, this nested binding has already been built when
      // the method throws, and the message names the missing id.
      MyPositionButtonBinding binding_myPositionButton = MyPositionButtonBinding.bind(myPositionButton);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.playServicesUpdateContainer;
      View playServicesUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (playServicesUpdateContainer == null) {
        break missingId;
      }
      // Reached only after all eight earlier lookups succeeded, so this is the last check before
      // construction.
      PlayServicesUpdateBinding binding_playServicesUpdateContainer = PlayServicesUpdateBinding.bind(playServicesUpdateContainer);

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new WalkingDetailsBinding((ConstraintLayout) rootView, headerChangesTravelTime,
          headerContainer, headerFromTo, headerIcon, mapOverlay, mapView, binding_myPositionButton,
          binding_nimToolbar, binding_playServicesUpdateContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

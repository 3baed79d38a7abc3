/*
 * Holds typed references to the views of the fragment_zone_picker layout, whose root must be a
 * ConstraintLayout. inflate builds the tree and passes its root to bind. bind looks up twelve
 * children by id, in alphabetical order of their ids, and stops at the first that is absent. So
 * when several are missing, only the earliest in that order is reported. Two of the ids point at
 * included layouts, which are wrapped in their own nested bindings rather than stored as plain
 * views.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentZonePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final TextView choosePointMessage;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final RecyclerView listOfStops;

  /**
   * A FrameLayout with its own id, separate from mapView.
   */
  @NonNull
  public final FrameLayout mapClick;

  /**
   * The binding only holds this reference; any lifecycle calls the map view needs are left to the
   * code using this binding.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Nested binding built from the view carrying the nimToolbar id.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Nested binding for the included view with id playServicesUpdate. It is distinct from
   * playServicesUpdateLayout below, which is a separate FrameLayout found under its own id.
   */
  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdate;

  @NonNull
  public final FrameLayout playServicesUpdateLayout;

  /**
   * Both indicator fields share one view type but come from different ids, so each can be shown or
   * hidden on its own.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ProgressIndicator ticketOfferProgressIndicator;

  /**
   * A ConstraintLayout child found by id, not the root, even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout zonePickerBottomSheet;

  private FragmentZonePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetTitle, @NonNull TextView choosePointMessage,
      @NonNull MaterialButton doneButton, @NonNull RecyclerView listOfStops,
      @NonNull FrameLayout mapClick, @NonNull MapView mapView, @NonNull ToolbarBinding nimToolbar,
      @NonNull PlayServicesUpdateBinding playServicesUpdate,
      @NonNull FrameLayout playServicesUpdateLayout,
      @NonNull ProgressIndicator progressIndicator,
      @NonNull ProgressIndicator ticketOfferProgressIndicator,
      @NonNull ConstraintLayout zonePickerBottomSheet) {
    this.root = rootView;
    this.bottomSheetTitle = bottomSheetTitle;
    this.choosePointMessage = choosePointMessage;
    this.doneButton = doneButton;
    this.listOfStops = listOfStops;
    this.mapClick = mapClick;
    this.mapView = mapView;
    this.nimToolbar = nimToolbar;
    this.playServicesUpdate = playServicesUpdate;
    this.playServicesUpdateLayout = playServicesUpdateLayout;
    this.progressIndicator = progressIndicator;
    this.ticketOfferProgressIndicator = ticketOfferProgressIndicator;
    this.zonePickerBottomSheet = zonePickerBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentZonePickerBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // Only a break leaves this block, since its final statement returns the binding.
    missingId: {
      id = R.id.bottomSheetTitle;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(view, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.choosePointMessage;
      TextView choosePointMessage = ViewBindings.findChildViewById(view, id);
      if (choosePointMessage == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(view, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.listOfStops;
      RecyclerView listOfStops = ViewBindings.findChildViewById(view, id);
      if (listOfStops == null) {
        break missingId;
      }

      id = R.id.mapClick;
      FrameLayout mapClick = ViewBindings.findChildViewById(view, id);
      if (mapClick == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(view, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Typed as plain View because it is only handed to the nested bind, never stored.
      View nimToolbar = ViewBindings.findChildViewById(view, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always gets a non-null view. An
      // exception from it escapes this method as is.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.playServicesUpdate;
      View playServicesUpdate = ViewBindings.findChildViewById(view, id);
      if (playServicesUpdate == null) {
        break missingId;
      }
      // Same pattern as the toolbar: look up the included view, check it, then wrap it in its
      // nested binding.
      PlayServicesUpdateBinding binding_playServicesUpdate = PlayServicesUpdateBinding.bind(playServicesUpdate);

      // Looked up separately from playServicesUpdate; both ids must be present or bind throws.
      id = R.id.playServicesUpdateLayout;
      FrameLayout playServicesUpdateLayout = ViewBindings.findChildViewById(view, id);
      if (playServicesUpdateLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.ticketOfferProgressIndicator;
      ProgressIndicator ticketOfferProgressIndicator = ViewBindings.findChildViewById(view, id);
      if (ticketOfferProgressIndicator == null) {
        break missingId;
      }

      id = R.id.zonePickerBottomSheet;
      ConstraintLayout zonePickerBottomSheet = ViewBindings.findChildViewById(view, id);
      if (zonePickerBottomSheet == null) {
        break missingId;
      }

      // The root is cast only at this point. If every lookup passed but the root is not a
      // ConstraintLayout, a ClassCastException is thrown instead of the missing-view error.
      return new FragmentZonePickerBinding((ConstraintLayout) view, bottomSheetTitle,
          choosePointMessage, doneButton, listOfStops, mapClick, mapView, binding_nimToolbar,
          binding_playServicesUpdate, playServicesUpdateLayout, progressIndicator,
          ticketOfferProgressIndicator, zonePickerBottomSheet);
    }
    // id still holds the value set just before the failed lookup; getResourceName expands it to
    // package:type/entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentZonePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind always receives the layout's root; the parent, if
    // given, supplies layout params.
    View root = inflater.inflate(R.layout.fragment_zone_picker, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }
}

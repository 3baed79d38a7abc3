/*
 * Gives typed access to the map filter bottom sheet, whose root is a ConstraintLayout. It holds
 * texts, a barrier, a close image, three map-type rows and a switch row, and the four rows are
 * each wrapped in a nested binding. Both inflate overloads lead to bind, which finds the nine
 * children by id in a fixed order and builds the binding only if every one is present. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class MapSearchFilterBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mapPoiDescription;

  @NonNull
  public final TextView mapPoiTitle;

  /**
   * A ConstraintLayout Barrier is a helper view; it is looked up and must be present like any
   * other child.
   */
  @NonNull
  public final Barrier mapTypeBarrier;

  @NonNull
  public final AppCompatImageView mapTypeCloseButton;

  /**
   * The default, hybrid and satellite fields all use the same MapTypeItemBinding type, so each
   * wraps a separate include of one row layout under its own id.
   */
  @NonNull
  public final MapTypeItemBinding mapTypeDefault;

  @NonNull
  public final MapTypeItemBinding mapTypeHybrid;

  @NonNull
  public final MapTypeItemBinding mapTypeSatellite;

  @NonNull
  public final TextView mapTypeTitle;

  /**
   * A nested SwitchItemBinding built from the found row view, giving access to that include's own
   * views.
   */
  @NonNull
  public final SwitchItemBinding useMapPoiSwitch;

  private MapSearchFilterBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mapPoiDescription, @NonNull TextView mapPoiTitle,
      @NonNull Barrier mapTypeBarrier, @NonNull AppCompatImageView mapTypeCloseButton,
      @NonNull MapTypeItemBinding mapTypeDefault, @NonNull MapTypeItemBinding mapTypeHybrid,
      @NonNull MapTypeItemBinding mapTypeSatellite, @NonNull TextView mapTypeTitle,
      @NonNull SwitchItemBinding useMapPoiSwitch) {
    this.rootView = rootView;
    this.mapPoiDescription = mapPoiDescription;
    this.mapPoiTitle = mapPoiTitle;
    this.mapTypeBarrier = mapTypeBarrier;
    this.mapTypeCloseButton = mapTypeCloseButton;
    this.mapTypeDefault = mapTypeDefault;
    this.mapTypeHybrid = mapTypeHybrid;
    this.mapTypeSatellite = mapTypeSatellite;
    this.mapTypeTitle = mapTypeTitle;
    this.useMapPoiSwitch = useMapPoiSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSearchFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSearchFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.map_search_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSearchFilterBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw after this block; because id is set before every
    // lookup, it names the view that was not found.
    missingId: {
      id = R.id.mapPoiDescription;
      TextView mapPoiDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapPoiDescription == null) {
        break missingId;
      }

      id = R.id.mapPoiTitle;
      TextView mapPoiTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapPoiTitle == null) {
        break missingId;
      }

      id = R.id.mapTypeBarrier;
      Barrier mapTypeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeBarrier == null) {
        break missingId;
      }

      id = R.id.mapTypeCloseButton;
      AppCompatImageView mapTypeCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeCloseButton == null) {
        break missingId;
      }

      id = R.id.mapTypeDefault;
      View mapTypeDefault = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeDefault == null) {
        break missingId;
      }
      // Each map-type include is wrapped right after its own null check, so a missing hybrid row
      // is reported only after the default row has been found and wrapped.
      MapTypeItemBinding binding_mapTypeDefault = MapTypeItemBinding.bind(mapTypeDefault);

      id = R.id.mapTypeHybrid;
      View mapTypeHybrid = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeHybrid == null) {
        break missingId;
      }
      MapTypeItemBinding binding_mapTypeHybrid = MapTypeItemBinding.bind(mapTypeHybrid);

      id = R.id.mapTypeSatellite;
      View mapTypeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatellite == null) {
        break missingId;
      }
      MapTypeItemBinding binding_mapTypeSatellite = MapTypeItemBinding.bind(mapTypeSatellite);

      id = R.id.mapTypeTitle;
      TextView mapTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeTitle == null) {
        break missingId;
      }

      id = R.id.useMapPoiSwitch;
      View useMapPoiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useMapPoiSwitch == null) {
        break missingId;
      }
      // The switch row is the last lookup; passing it means all nine children exist.
      SwitchItemBinding binding_useMapPoiSwitch = SwitchItemBinding.bind(useMapPoiSwitch);

      // The cast requires a ConstraintLayout root and runs only after every lookup has succeeded.
      return new MapSearchFilterBottomSheetBinding((ConstraintLayout) rootView, mapPoiDescription,
          mapPoiTitle, mapTypeBarrier, mapTypeCloseButton, binding_mapTypeDefault,
          binding_mapTypeHybrid, binding_mapTypeSatellite, mapTypeTitle, binding_useMapPoiSwitch);
    }
    // getResourceName gives package:id/entry, so a missing close button produces a message ending
    // in id/mapTypeCloseButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

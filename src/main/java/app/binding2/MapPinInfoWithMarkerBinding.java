/*
 * Gives typed access to the five children of the layout_map_pin_info_with_marker layout: the child
 * IDs that MapPinInfoBinding uses, plus marker_img. inflate creates the layout and forwards the
 * root to bind. bind looks up the children in order, starting with the marker, stops at the first
 * one missing, and otherwise casts the root and builds the binding. bind can also wrap a view
 * inflated elsewhere, provided it contains all five IDs.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class MapPinInfoWithMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView markerImg;

  @NonNull
  public final AppCompatImageView positionIndicatorBottom;

  @NonNull
  public final TextView positionIndicatorPrefix;

  @NonNull
  public final AppCompatTextView positionIndicatorTitle;

  @NonNull
  public final MaterialCardView positionIndicatorTitleContainer;

  private MapPinInfoWithMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView markerImg, @NonNull AppCompatImageView positionIndicatorBottom,
      @NonNull TextView positionIndicatorPrefix,
      @NonNull AppCompatTextView positionIndicatorTitle,
      @NonNull MaterialCardView positionIndicatorTitleContainer) {
    this.root = rootView;
    this.markerImg = markerImg;
    this.positionIndicatorBottom = positionIndicatorBottom;
    this.positionIndicatorPrefix = positionIndicatorPrefix;
    this.positionIndicatorTitle = positionIndicatorTitle;
    this.positionIndicatorTitleContainer = positionIndicatorTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapPinInfoWithMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPinInfoWithMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params during inflation; attaching happens
    // in the next step and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_pin_info_with_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPinInfoWithMarkerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The marker is checked first, so a layout lacking both marker_img and a pin-info child
      // reports marker_img.
      id = R.id.marker_img;
      ImageView markerImg = ViewBindings.findChildViewById(rootView, id);
      if (markerImg == null) {
        break missingId;
      }

      id = R.id.positionIndicatorBottom;
      AppCompatImageView positionIndicatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (positionIndicatorBottom == null) {
        break missingId;
      }

      id = R.id.positionIndicatorPrefix;
      TextView positionIndicatorPrefix = ViewBindings.findChildViewById(rootView, id);
      if (positionIndicatorPrefix == null) {
        break missingId;
      }

      id = R.id.positionIndicatorTitle;
      AppCompatTextView positionIndicatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (positionIndicatorTitle == null) {
        break missingId;
      }

      id = R.id.positionIndicatorTitleContainer;
      MaterialCardView positionIndicatorTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (positionIndicatorTitleContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast can still throw
      // ClassCastException if the root is not a ConstraintLayout.
      return new MapPinInfoWithMarkerBinding((ConstraintLayout) rootView, markerImg,
          positionIndicatorBottom, positionIndicatorPrefix, positionIndicatorTitle,
          positionIndicatorTitleContainer);
    }
    // After a break, id names the failing child, for example R.id.positionIndicatorTitleContainer
    // when only the card is absent, and getResourceName yields the package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the marker image, the title text and the card around that title from the
 * layout_map_marker_with_text layout. inflate creates the layout and hands the root to bind, which
 * finds the three children by ID in a fixed order and stops at the first missing one. Only when
 * all three are present does it cast the root to ConstraintLayout and build the binding. bind can
 * also be applied to an already inflated view with the same children.
 */
package app.binding2;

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

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class MapMarkerWithTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView markerImg;

  @NonNull
  public final AppCompatTextView positionIndicatorTitle;

  @NonNull
  public final MaterialCardView positionIndicatorTitleContainer;

  private MapMarkerWithTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView markerImg, @NonNull AppCompatTextView positionIndicatorTitle,
      @NonNull MaterialCardView positionIndicatorTitleContainer) {
    this.root = rootView;
    this.markerImg = markerImg;
    this.positionIndicatorTitle = positionIndicatorTitle;
    this.positionIndicatorTitleContainer = positionIndicatorTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapMarkerWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_map_marker_with_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerWithTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The field markerImg reads resource ID marker_img, so the Java name and the layout ID are
      // spelled differently.
      id = R.id.marker_img;
      ImageView markerImg = ViewBindings.findChildViewById(rootView, id);
      if (markerImg == null) {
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

      return new MapMarkerWithTextBinding((ConstraintLayout) rootView, markerImg,
          positionIndicatorTitle, positionIndicatorTitleContainer);
    }
    // id holds the first child not found, for example R.id.positionIndicatorTitle when the marker
    // image exists but the title does not; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

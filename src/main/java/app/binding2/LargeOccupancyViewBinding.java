/*
 * Gives typed access to the occupancy text and the OccupancyView inside the large_occupancy_view
 * layout. The inflate overloads create the layout and pass its root to bind, which looks up both
 * children by ID, casts the root to ConstraintLayout and builds the holder. A view inflated
 * elsewhere can be passed to bind directly.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.OccupancyView;

public final class LargeOccupancyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView occupancyText;

  @NonNull
  public final OccupancyView occupancyView;

  private LargeOccupancyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView occupancyText, @NonNull OccupancyView occupancyView) {
    this.root = rootView;
    this.occupancyText = occupancyText;
    this.occupancyView = occupancyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LargeOccupancyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeOccupancyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root but is not attached here; attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.large_occupancy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeOccupancyViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The text is looked up before the view, so when both are missing the exception names
    // occupancyText.
    missingId: {
      id = R.id.occupancyText;
      TextView occupancyText = ViewBindings.findChildViewById(rootView, id);
      if (occupancyText == null) {
        break missingId;
      }

      id = R.id.occupancyView;
      OccupancyView occupancyView = ViewBindings.findChildViewById(rootView, id);
      if (occupancyView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound view is not a ConstraintLayout.
      return new LargeOccupancyViewBinding((ConstraintLayout) rootView, occupancyText,
          occupancyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

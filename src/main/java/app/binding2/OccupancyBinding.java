/*
 * Wraps the occupancy_traveller layout, a LinearLayout root holding two ImageViews, in an object
 * that exposes those views as final fields. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind. Both paths end in bind, which looks up each
 * child by id and only then calls the private constructor, so every instance holds non-null views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class OccupancyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView occupancyLeft;

  @NonNull
  public final ImageView occupancyRight;

  private OccupancyBinding(@NonNull LinearLayout rootView, @NonNull ImageView occupancyLeft,
      @NonNull ImageView occupancyRight) {
    this.rootView = rootView;
    this.occupancyLeft = occupancyLeft;
    this.occupancyRight = occupancyRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OccupancyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OccupancyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when attaching, so parent only
    // supplies layout params. Attaching is done by the addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.occupancy_traveller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OccupancyBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each failed lookup stores the missing id and breaks out to the throw
    // below. Reaching the return means both views were found.
    missingId: {
      ImageView occupancyLeft = ViewBindings.findChildViewById(rootView, R.id.occupancyLeft);
      if (occupancyLeft == null) {
        id = R.id.occupancyLeft;
        break missingId;
      }

      ImageView occupancyRight = ViewBindings.findChildViewById(rootView, R.id.occupancyRight);
      if (occupancyRight == null) {
        id = R.id.occupancyRight;
        break missingId;
      }

      return new OccupancyBinding((LinearLayout) rootView, occupancyLeft, occupancyRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

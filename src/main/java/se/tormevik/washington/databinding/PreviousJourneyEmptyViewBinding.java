/*
 * Wraps the previous_journey_empty_view layout, a ConstraintLayout containing a favorite icon, in
 * typed references. bind requires only the icon to be present below the root and exposes the root
 * a second time as constraintRoot. The inflate overloads inflate the layout and delegate to bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class PreviousJourneyEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteIcon;

  /**
   * The same object as rootView, taken from the root itself in bind rather than by id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  private PreviousJourneyEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoriteIcon, @NonNull ConstraintLayout constraintRoot) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.constraintRoot = constraintRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousJourneyEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousJourneyEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView, so parent must not be null when
    // it is true.
    View root = inflater.inflate(R.layout.previous_journey_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousJourneyEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      // The root is cast twice, here and in the constructor call, and both casts need it to be a
      // ConstraintLayout.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      return new PreviousJourneyEmptyViewBinding((ConstraintLayout) rootView, favoriteIcon,
          constraintRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

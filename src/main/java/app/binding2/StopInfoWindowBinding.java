/*
 * Binds the stop_info_window layout, a ConstraintLayout with a title text, a MaterialCardView
 * container and a bottom image, and exposes those three views as final fields. Callers inflate it
 * through inflate or bind an existing view through bind. bind resolves the three ids in order and
 * throws on the first missing one, so it never returns a partly bound instance.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class StopInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView positionIndicatorBottom;

  @NonNull
  public final AppCompatTextView positionIndicatorTitle;

  @NonNull
  public final MaterialCardView positionIndicatorTitleContainer;

  private StopInfoWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView positionIndicatorBottom,
      @NonNull AppCompatTextView positionIndicatorTitle,
      @NonNull MaterialCardView positionIndicatorTitleContainer) {
    this.rootView = rootView;
    this.positionIndicatorBottom = positionIndicatorBottom;
    this.positionIndicatorTitle = positionIndicatorTitle;
    this.positionIndicatorTitleContainer = positionIndicatorTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only. The view is added by addView afterwards, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.stop_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups of positionIndicatorBottom, positionIndicatorTitle and
      // positionIndicatorTitleContainer run in that order. The first one that returns null sets id
      // and breaks to the throw.
      AppCompatImageView positionIndicatorBottom = ViewBindings.findChildViewById(rootView, R.id.positionIndicatorBottom);
      if (positionIndicatorBottom == null) {
        id = R.id.positionIndicatorBottom;
        break missingId;
      }

      AppCompatTextView positionIndicatorTitle = ViewBindings.findChildViewById(rootView, R.id.positionIndicatorTitle);
      if (positionIndicatorTitle == null) {
        id = R.id.positionIndicatorTitle;
        break missingId;
      }

      MaterialCardView positionIndicatorTitleContainer = ViewBindings.findChildViewById(rootView, R.id.positionIndicatorTitleContainer);
      if (positionIndicatorTitleContainer == null) {
        id = R.id.positionIndicatorTitleContainer;
        break missingId;
      }

      // This line is reached only when all three lookups returned views. The cast requires the
      // root to be a ConstraintLayout.
      return new StopInfoWindowBinding((ConstraintLayout) rootView, positionIndicatorBottom,
          positionIndicatorTitle, positionIndicatorTitleContainer);
    }
    // getResourceName gives the full name, so a missing title yields a message ending in
    // id/positionIndicatorTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

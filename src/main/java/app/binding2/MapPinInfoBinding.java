/*
 * Binds the layout_map_pin_info layout: a bottom image, a prefix text, a title text and the card
 * holding the title, all under a ConstraintLayout root. inflate creates the layout and passes its
 * root to bind. bind checks the four children one by one in declaration order, throws for the
 * first absent one, and otherwise builds a holder whose final fields keep the typed views. The
 * same holder type results whether the layout came from inflate or from a view passed straight to
 * bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MapPinInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView positionIndicatorBottom;

  @NonNull
  public final TextView positionIndicatorPrefix;

  @NonNull
  public final AppCompatTextView positionIndicatorTitle;

  @NonNull
  public final MaterialCardView positionIndicatorTitleContainer;

  private MapPinInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView positionIndicatorBottom,
      @NonNull TextView positionIndicatorPrefix,
      @NonNull AppCompatTextView positionIndicatorTitle,
      @NonNull MaterialCardView positionIndicatorTitleContainer) {
    this.root = rootView;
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
  public static MapPinInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPinInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below does it only on request,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_map_pin_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPinInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup so that after a break it still names the view that failed.
    // With only positionIndicatorPrefix missing, the lookup of positionIndicatorBottom succeeds
    // and the message names positionIndicatorPrefix.
    missingId: {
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

      // The root cast happens only after every child is found, so a wrong root type shows up as
      // ClassCastException rather than as the missing-view message.
      return new MapPinInfoBinding((ConstraintLayout) rootView, positionIndicatorBottom,
          positionIndicatorPrefix, positionIndicatorTitle, positionIndicatorTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

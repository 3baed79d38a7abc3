/*
 * Binds R.layout.journey_walking_card: a MaterialCardView root holding fromStopName, tripDuration
 * and journeyLinkLine TextViews, a LinearLayout linkContainer and a ConstraintLayout Barrier.
 * inflate builds the tree and bind resolves all five children, failing on the first one missing.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class JourneyWalkingCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView fromStopName;

  @NonNull
  public final TextView journeyLinkLine;

  @NonNull
  public final LinearLayout linkContainer;

  /**
   * The Barrier is a ConstraintLayout helper, yet it is required like the visible views, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier topOfLinkContainerBarrier;

  @NonNull
  public final TextView tripDuration;

  private JourneyWalkingCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView fromStopName, @NonNull TextView journeyLinkLine,
      @NonNull LinearLayout linkContainer, @NonNull Barrier topOfLinkContainerBarrier,
      @NonNull TextView tripDuration) {
    this.rootView = rootView;
    this.fromStopName = fromStopName;
    this.journeyLinkLine = journeyLinkLine;
    this.linkContainer = linkContainer;
    this.topOfLinkContainerBarrier = topOfLinkContainerBarrier;
    this.tripDuration = tripDuration;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyWalkingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyWalkingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the card itself. The card is added to parent
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.journey_walking_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyWalkingCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the failing ID; e.g. if fromStopName
    // and journeyLinkLine resolve but linkContainer does not, the exception names linkContainer's
    // resource.
    missingId: {
      id = R.id.fromStopName;
      TextView fromStopName = ViewBindings.findChildViewById(rootView, id);
      if (fromStopName == null) {
        break missingId;
      }

      id = R.id.journeyLinkLine;
      TextView journeyLinkLine = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLine == null) {
        break missingId;
      }

      id = R.id.linkContainer;
      LinearLayout linkContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.topOfLinkContainerBarrier;
      Barrier topOfLinkContainerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topOfLinkContainerBarrier == null) {
        break missingId;
      }

      id = R.id.tripDuration;
      TextView tripDuration = ViewBindings.findChildViewById(rootView, id);
      if (tripDuration == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a MaterialCardView.
      return new JourneyWalkingCardBinding((MaterialCardView) rootView, fromStopName,
          journeyLinkLine, linkContainer, topOfLinkContainerBarrier, tripDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

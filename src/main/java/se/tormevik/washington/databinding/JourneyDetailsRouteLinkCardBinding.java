/*
 * Holds typed references to the named views of the journey_details_route_link_card layout, so
 * callers reach them without repeated id lookups. Both inflate overloads inflate that layout and
 * hand its root to bind; a caller with an already inflated view can call bind directly. bind looks
 * up all twenty-three required children by id. It wraps the journeyLinkLine child in its own
 * JourneyLinkLineBinding. It builds an instance only when every lookup succeeds, and otherwise
 * throws with the resource name of the first id it could not find. All fields are final, so the
 * references never change after bind returns.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.binding2.JourneyLinkLineBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.DottedView;
import se.tormevik.washington.view.LargeOccupancyView;

/**
 * Instances exist only when every field points at a found view, because the sole constructor is
 * private and bind calls it only after all lookups succeed.
 */
public final class JourneyDetailsRouteLinkCardBinding implements ViewBinding {
  /**
   * The layout's outermost view, which bind casts to FrameLayout; it is private and exposed only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final TextView cancelledLabel;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final LinearLayout disruptionsContainer;

  @NonNull
  public final TextView from;

  @NonNull
  public final LinearLayout fromInfoContainer;

  @NonNull
  public final TextView fromPosition;

  @NonNull
  public final LargeOccupancyView journeyDetailsOccupancyView;

  /**
   * Holds a nested binding rather than a raw view, so the included row's own children are reached
   * through this object.
   */
  @NonNull
  public final JourneyLinkLineBinding journeyLinkLine;

  @NonNull
  public final TextView journeyLinkLineDirection;

  @NonNull
  public final View lineIndicator;

  @NonNull
  public final ImageView lineIndicatorEnd;

  @NonNull
  public final DottedView lineIndicatorPost;

  @NonNull
  public final DottedView lineIndicatorPre;

  @NonNull
  public final ImageView lineIndicatorStart;

  @NonNull
  public final ImageView linkArrow;

  @NonNull
  public final TextView originalArrivalTime;

  @NonNull
  public final TextView originalDepartureTime;

  @NonNull
  public final MaterialCardView routeLinkInfoItemCard;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView to;

  @NonNull
  public final TextView toPosition;

  @NonNull
  public final Space topSpace;

  /**
   * Only stores its arguments; all null checks and casts happen in bind before this runs.
   */
  private JourneyDetailsRouteLinkCardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView arrivalTime, @NonNull TextView cancelledLabel,
      @NonNull TextView departureTime, @NonNull LinearLayout disruptionsContainer,
      @NonNull TextView from, @NonNull LinearLayout fromInfoContainer,
      @NonNull TextView fromPosition, @NonNull LargeOccupancyView journeyDetailsOccupancyView,
      @NonNull JourneyLinkLineBinding journeyLinkLine,
      @NonNull TextView journeyLinkLineDirection, @NonNull View lineIndicator,
      @NonNull ImageView lineIndicatorEnd, @NonNull DottedView lineIndicatorPost,
      @NonNull DottedView lineIndicatorPre, @NonNull ImageView lineIndicatorStart,
      @NonNull ImageView linkArrow, @NonNull TextView originalArrivalTime,
      @NonNull TextView originalDepartureTime, @NonNull MaterialCardView routeLinkInfoItemCard,
      @NonNull TextView summary, @NonNull TextView to, @NonNull TextView toPosition,
      @NonNull Space topSpace) {
    this.rootView = rootView;
    this.arrivalTime = arrivalTime;
    this.cancelledLabel = cancelledLabel;
    this.departureTime = departureTime;
    this.disruptionsContainer = disruptionsContainer;
    this.from = from;
    this.fromInfoContainer = fromInfoContainer;
    this.fromPosition = fromPosition;
    this.journeyDetailsOccupancyView = journeyDetailsOccupancyView;
    this.journeyLinkLine = journeyLinkLine;
    this.journeyLinkLineDirection = journeyLinkLineDirection;
    this.lineIndicator = lineIndicator;
    this.lineIndicatorEnd = lineIndicatorEnd;
    this.lineIndicatorPost = lineIndicatorPost;
    this.lineIndicatorPre = lineIndicatorPre;
    this.lineIndicatorStart = lineIndicatorStart;
    this.linkArrow = linkArrow;
    this.originalArrivalTime = originalArrivalTime;
    this.originalDepartureTime = originalDepartureTime;
    this.routeLinkInfoItemCard = routeLinkInfoItemCard;
    this.summary = summary;
    this.to = to;
    this.toPosition = toPosition;
    this.topSpace = topSpace;
  }

  /**
   * Returns the same object that was passed to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no LayoutParams from a parent until whoever
   * adds it supplies them.
   */
  @NonNull
  public static JourneyDetailsRouteLinkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView would otherwise throw
   * NullPointerException.
   */
  @NonNull
  public static JourneyDetailsRouteLinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here whatever attachToParent is, because with true the inflater would return
    // parent instead of the layout's own root, and bind needs the root; parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.journey_details_route_link_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root is already
    // attached to parent.
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, or the cast before construction throws ClassCastException;
   * every lookup searches only its descendants, never rootView itself.
   */
  @NonNull
  public static JourneyDetailsRouteLinkCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. Lookups run
    // in alphabetical order: if both from and to are missing, the message names from.
    missingId: {
      id = R.id.arrivalTime;
      // findChildViewById returns null when no descendant of rootView carries the id, and that
      // null triggers the break.
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.cancelledLabel;
      TextView cancelledLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLabel == null) {
        break missingId;
      }

      id = R.id.departureTime;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.disruptionsContainer;
      LinearLayout disruptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (disruptionsContainer == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.fromInfoContainer;
      LinearLayout fromInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromInfoContainer == null) {
        break missingId;
      }

      id = R.id.fromPosition;
      TextView fromPosition = ViewBindings.findChildViewById(rootView, id);
      if (fromPosition == null) {
        break missingId;
      }

      id = R.id.journeyDetailsOccupancyView;
      LargeOccupancyView journeyDetailsOccupancyView = ViewBindings.findChildViewById(rootView, id);
      if (journeyDetailsOccupancyView == null) {
        break missingId;
      }

      // The included row is checked like any other child first, because
      // JourneyLinkLineBinding.bind is only handed a view that was actually found.
      id = R.id.journeyLinkLine;
      View journeyLinkLine = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLine == null) {
        break missingId;
      }
      JourneyLinkLineBinding binding_journeyLinkLine = JourneyLinkLineBinding.bind(journeyLinkLine);

      id = R.id.journeyLinkLineDirection;
      TextView journeyLinkLineDirection = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLineDirection == null) {
        break missingId;
      }

      id = R.id.lineIndicator;
      View lineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicator == null) {
        break missingId;
      }

      id = R.id.lineIndicatorEnd;
      ImageView lineIndicatorEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorEnd == null) {
        break missingId;
      }

      id = R.id.lineIndicatorPost;
      DottedView lineIndicatorPost = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorPost == null) {
        break missingId;
      }

      id = R.id.lineIndicatorPre;
      DottedView lineIndicatorPre = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorPre == null) {
        break missingId;
      }

      id = R.id.lineIndicatorStart;
      ImageView lineIndicatorStart = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorStart == null) {
        break missingId;
      }

      id = R.id.linkArrow;
      ImageView linkArrow = ViewBindings.findChildViewById(rootView, id);
      if (linkArrow == null) {
        break missingId;
      }

      id = R.id.originalArrivalTime;
      TextView originalArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (originalArrivalTime == null) {
        break missingId;
      }

      id = R.id.originalDepartureTime;
      TextView originalDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (originalDepartureTime == null) {
        break missingId;
      }

      id = R.id.routeLinkInfoItemCard;
      MaterialCardView routeLinkInfoItemCard = ViewBindings.findChildViewById(rootView, id);
      if (routeLinkInfoItemCard == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.toPosition;
      TextView toPosition = ViewBindings.findChildViewById(rootView, id);
      if (toPosition == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view.
      return new JourneyDetailsRouteLinkCardBinding((FrameLayout) rootView, arrivalTime,
          cancelledLabel, departureTime, disruptionsContainer, from, fromInfoContainer, fromPosition,
          journeyDetailsOccupancyView, binding_journeyLinkLine, journeyLinkLineDirection,
          lineIndicator, lineIndicatorEnd, lineIndicatorPost, lineIndicatorPre, lineIndicatorStart,
          linkArrow, originalArrivalTime, originalDepartureTime, routeLinkInfoItemCard, summary, to,
          toPosition, topSpace);
    }
    // getResourceName turns the numeric id into its full package:type/name form, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the journey_multiple_link_card layout to typed fields so callers can read
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each required child by id in a fixed order and calls the private
 * constructor only when all of them are found. The first id it cannot find stops the lookups and
 * is reported by resource name in a NullPointerException, so a binding never exists with a view
 * missing. The root must be a MaterialCardView, and every field is final, so a binding refers to
 * one view tree for its whole life.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class JourneyMultipleLinkCardBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned by getRoot with its concrete
   * MaterialCardView type rather than plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final View arrivalTimeBackground;

  @NonNull
  public final LinearLayout cancelledContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final View departureTimeBackground;

  @NonNull
  public final ImageView disruptionHigh;

  /**
   * A ConstraintLayout Barrier draws nothing and takes its position from the outer edge of the
   * views it references, so other views can be constrained to whichever of them extends furthest.
   */
  @NonNull
  public final Barrier disruptionIconsBarrier;

  @NonNull
  public final ImageView disruptionLow;

  @NonNull
  public final ImageView disruptionMedium;

  /**
   * Typed as plain View, so bind only checks that some view carries this id, not what class it is.
   */
  @NonNull
  public final View disruptionsGuide;

  @NonNull
  public final View endWalkCard;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references, so hiding or
   * showing the group hides or shows all of them together.
   */
  @NonNull
  public final Group endWalkGroup;

  @NonNull
  public final ImageView endWalkImage;

  @NonNull
  public final View endWalkLine;

  @NonNull
  public final TextView endWalkingDistance;

  @NonNull
  public final View firstLinkCancelledPadding;

  @NonNull
  public final TextView fromStopName;

  @NonNull
  public final Barrier informationBarrier;

  @NonNull
  public final View lastLinkCancelledPadding;

  @NonNull
  public final TextView originalDepartureTime;

  @NonNull
  public final View startWalkCard;

  @NonNull
  public final Group startWalkGroup;

  @NonNull
  public final ImageView startWalkImage;

  @NonNull
  public final View startWalkLine;

  @NonNull
  public final TextView startWalkingDistance;

  @NonNull
  public final Barrier timeBarrier;

  @NonNull
  public final Barrier topOfLinkContainerBarrier;

  @NonNull
  public final TextView tripDuration;

  @NonNull
  public final TextView walkArrivalTime;

  @NonNull
  public final TextView walkDepartureTime;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private JourneyMultipleLinkCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView arrivalTime, @NonNull View arrivalTimeBackground,
      @NonNull LinearLayout cancelledContainer, @NonNull LinearLayout container,
      @NonNull TextView departureTime, @NonNull View departureTimeBackground,
      @NonNull ImageView disruptionHigh, @NonNull Barrier disruptionIconsBarrier,
      @NonNull ImageView disruptionLow, @NonNull ImageView disruptionMedium,
      @NonNull View disruptionsGuide, @NonNull View endWalkCard, @NonNull Group endWalkGroup,
      @NonNull ImageView endWalkImage, @NonNull View endWalkLine,
      @NonNull TextView endWalkingDistance, @NonNull View firstLinkCancelledPadding,
      @NonNull TextView fromStopName, @NonNull Barrier informationBarrier,
      @NonNull View lastLinkCancelledPadding, @NonNull TextView originalDepartureTime,
      @NonNull View startWalkCard, @NonNull Group startWalkGroup, @NonNull ImageView startWalkImage,
      @NonNull View startWalkLine, @NonNull TextView startWalkingDistance,
      @NonNull Barrier timeBarrier, @NonNull Barrier topOfLinkContainerBarrier,
      @NonNull TextView tripDuration, @NonNull TextView walkArrivalTime,
      @NonNull TextView walkDepartureTime) {
    // Only stores references; no view is read or changed while the binding is built.
    this.rootView = rootView;
    this.arrivalTime = arrivalTime;
    this.arrivalTimeBackground = arrivalTimeBackground;
    this.cancelledContainer = cancelledContainer;
    this.container = container;
    this.departureTime = departureTime;
    this.departureTimeBackground = departureTimeBackground;
    this.disruptionHigh = disruptionHigh;
    this.disruptionIconsBarrier = disruptionIconsBarrier;
    this.disruptionLow = disruptionLow;
    this.disruptionMedium = disruptionMedium;
    this.disruptionsGuide = disruptionsGuide;
    this.endWalkCard = endWalkCard;
    this.endWalkGroup = endWalkGroup;
    this.endWalkImage = endWalkImage;
    this.endWalkLine = endWalkLine;
    this.endWalkingDistance = endWalkingDistance;
    this.firstLinkCancelledPadding = firstLinkCancelledPadding;
    this.fromStopName = fromStopName;
    this.informationBarrier = informationBarrier;
    this.lastLinkCancelledPadding = lastLinkCancelledPadding;
    this.originalDepartureTime = originalDepartureTime;
    this.startWalkCard = startWalkCard;
    this.startWalkGroup = startWalkGroup;
    this.startWalkImage = startWalkImage;
    this.startWalkLine = startWalkLine;
    this.startWalkingDistance = startWalkingDistance;
    this.timeBarrier = timeBarrier;
    this.topOfLinkContainerBarrier = topOfLinkContainerBarrier;
    this.tripDuration = tripDuration;
    this.walkArrivalTime = walkArrivalTime;
    this.walkDepartureTime = walkDepartureTime;
  }

  /**
   * Returns the same root that was passed to bind, not a copy or a fresh inflation.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false, so the root gets no layout params from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static JourneyMultipleLinkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static JourneyMultipleLinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params. With
    // true, the inflater would return parent instead of the root; here the root is always
    // returned, and attaching happens below.
    View root = inflater.inflate(R.layout.journey_multiple_link_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any tree that holds this layout's ids, not only one from inflate, as long as rootView
   * is a MaterialCardView; any other root type makes the final cast throw ClassCastException.
   */
  @NonNull
  public static JourneyMultipleLinkCardBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // Each break leaves this labelled block with id still holding the id that was not found.
    // Because the lookups run in a fixed order, the first missing view is the one reported.
    missingId: {
      id = R.id.arrivalTime;
      // findChildViewById searches the views below rootView, so rootView itself never matches. The
      // result is cast to the local's type on assignment, so a view of another class under this id
      // throws ClassCastException rather than giving null.
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.arrivalTimeBackground;
      View arrivalTimeBackground = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeBackground == null) {
        break missingId;
      }

      id = R.id.cancelledContainer;
      LinearLayout cancelledContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelledContainer == null) {
        break missingId;
      }

      // This id is read from the Material library's R class, while every other id and the layout
      // itself come from the app's R class; the lookup compares only the integer value.
      id = com.google.android.material.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.departureTime;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.departureTimeBackground;
      View departureTimeBackground = ViewBindings.findChildViewById(rootView, id);
      if (departureTimeBackground == null) {
        break missingId;
      }

      id = R.id.disruptionHigh;
      ImageView disruptionHigh = ViewBindings.findChildViewById(rootView, id);
      if (disruptionHigh == null) {
        break missingId;
      }

      id = R.id.disruptionIconsBarrier;
      Barrier disruptionIconsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (disruptionIconsBarrier == null) {
        break missingId;
      }

      id = R.id.disruptionLow;
      ImageView disruptionLow = ViewBindings.findChildViewById(rootView, id);
      if (disruptionLow == null) {
        break missingId;
      }

      id = R.id.disruptionMedium;
      ImageView disruptionMedium = ViewBindings.findChildViewById(rootView, id);
      if (disruptionMedium == null) {
        break missingId;
      }

      id = R.id.disruptionsGuide;
      View disruptionsGuide = ViewBindings.findChildViewById(rootView, id);
      if (disruptionsGuide == null) {
        break missingId;
      }

      id = R.id.endWalkCard;
      View endWalkCard = ViewBindings.findChildViewById(rootView, id);
      if (endWalkCard == null) {
        break missingId;
      }

      id = R.id.endWalkGroup;
      Group endWalkGroup = ViewBindings.findChildViewById(rootView, id);
      if (endWalkGroup == null) {
        break missingId;
      }

      id = R.id.endWalkImage;
      ImageView endWalkImage = ViewBindings.findChildViewById(rootView, id);
      if (endWalkImage == null) {
        break missingId;
      }

      id = R.id.endWalkLine;
      View endWalkLine = ViewBindings.findChildViewById(rootView, id);
      if (endWalkLine == null) {
        break missingId;
      }

      id = R.id.endWalkingDistance;
      TextView endWalkingDistance = ViewBindings.findChildViewById(rootView, id);
      if (endWalkingDistance == null) {
        break missingId;
      }

      id = R.id.firstLinkCancelledPadding;
      View firstLinkCancelledPadding = ViewBindings.findChildViewById(rootView, id);
      if (firstLinkCancelledPadding == null) {
        break missingId;
      }

      id = R.id.fromStopName;
      TextView fromStopName = ViewBindings.findChildViewById(rootView, id);
      if (fromStopName == null) {
        break missingId;
      }

      id = R.id.informationBarrier;
      Barrier informationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (informationBarrier == null) {
        break missingId;
      }

      id = R.id.lastLinkCancelledPadding;
      View lastLinkCancelledPadding = ViewBindings.findChildViewById(rootView, id);
      if (lastLinkCancelledPadding == null) {
        break missingId;
      }

      id = R.id.originalDepartureTime;
      TextView originalDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (originalDepartureTime == null) {
        break missingId;
      }

      id = R.id.startWalkCard;
      View startWalkCard = ViewBindings.findChildViewById(rootView, id);
      if (startWalkCard == null) {
        break missingId;
      }

      id = R.id.startWalkGroup;
      Group startWalkGroup = ViewBindings.findChildViewById(rootView, id);
      if (startWalkGroup == null) {
        break missingId;
      }

      id = R.id.startWalkImage;
      ImageView startWalkImage = ViewBindings.findChildViewById(rootView, id);
      if (startWalkImage == null) {
        break missingId;
      }

      id = R.id.startWalkLine;
      View startWalkLine = ViewBindings.findChildViewById(rootView, id);
      if (startWalkLine == null) {
        break missingId;
      }

      id = R.id.startWalkingDistance;
      TextView startWalkingDistance = ViewBindings.findChildViewById(rootView, id);
      if (startWalkingDistance == null) {
        break missingId;
      }

      id = R.id.timeBarrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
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

      id = R.id.walkArrivalTime;
      TextView walkArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (walkArrivalTime == null) {
        break missingId;
      }

      id = R.id.walkDepartureTime;
      TextView walkDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (walkDepartureTime == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeed. The argument order must match the
      // constructor's parameter order, and many parameters share a type, so a swapped pair would
      // still compile.
      return new JourneyMultipleLinkCardBinding((MaterialCardView) rootView, arrivalTime,
          arrivalTimeBackground, cancelledContainer, container, departureTime,
          departureTimeBackground, disruptionHigh, disruptionIconsBarrier, disruptionLow,
          disruptionMedium, disruptionsGuide, endWalkCard, endWalkGroup, endWalkImage, endWalkLine,
          endWalkingDistance, firstLinkCancelledPadding, fromStopName, informationBarrier,
          lastLinkCancelledPadding, originalDepartureTime, startWalkCard, startWalkGroup,
          startWalkImage, startWalkLine, startWalkingDistance, timeBarrier, topOfLinkContainerBarrier,
          tripDuration, walkArrivalTime, walkDepartureTime);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form for the message, and throws Resources.NotFoundException itself if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. For example, a tree with every view
    // except tripDuration passes twenty-eight checks, breaks at the twenty-ninth, and reports the
    // tripDuration id here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

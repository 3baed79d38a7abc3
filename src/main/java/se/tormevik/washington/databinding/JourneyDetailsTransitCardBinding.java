/*
 * Binds the journey_details_transit_card layout, a FrameLayout root that contains a material card,
 * spacer views, three dotted line views, icons and several text views. Callers get the holder from
 * either inflate overload or by passing an existing root to bind. bind resolves all fourteen child
 * ids in alphabetical order of their names, bottomSpace first and transitWalkInformation last,
 * before it calls the private constructor. Because every field is final and filled only there, a
 * holder always has all fourteen views. A missing id stops the search and is reported as a
 * NullPointerException naming it.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.DottedView;

public final class JourneyDetailsTransitCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final DottedView fullLineIndicator;

  @NonNull
  public final ImageView lineIndicatorStart;

  @NonNull
  public final ImageView linkArrow;

  @NonNull
  public final DottedView postLineIndicator;

  @NonNull
  public final DottedView preLineIndicator;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView transitDuration;

  @NonNull
  public final TextView transitTime;

  @NonNull
  public final TextView transitTitle;

  @NonNull
  public final ConstraintLayout transitWalkContainer;

  @NonNull
  public final ImageView transitWalkIcon;

  @NonNull
  public final TextView transitWalkInformation;

  /**
   * The parameters follow field order. Several share a type, such as three DottedViews, two
   * Spaces, several TextViews and ImageViews, so if two same-typed arguments were swapped at the
   * call site it would still compile but bind the wrong views.
   */
  private JourneyDetailsTransitCardBinding(@NonNull FrameLayout rootView,
      @NonNull Space bottomSpace, @NonNull MaterialCardView card,
      @NonNull DottedView fullLineIndicator, @NonNull ImageView lineIndicatorStart,
      @NonNull ImageView linkArrow, @NonNull DottedView postLineIndicator,
      @NonNull DottedView preLineIndicator, @NonNull Space topSpace,
      @NonNull TextView transitDuration, @NonNull TextView transitTime,
      @NonNull TextView transitTitle, @NonNull ConstraintLayout transitWalkContainer,
      @NonNull ImageView transitWalkIcon, @NonNull TextView transitWalkInformation) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.card = card;
    this.fullLineIndicator = fullLineIndicator;
    this.lineIndicatorStart = lineIndicatorStart;
    this.linkArrow = linkArrow;
    this.postLineIndicator = postLineIndicator;
    this.preLineIndicator = preLineIndicator;
    this.topSpace = topSpace;
    this.transitDuration = transitDuration;
    this.transitTime = transitTime;
    this.transitTitle = transitTitle;
    this.transitWalkContainer = transitWalkContainer;
    this.transitWalkIcon = transitWalkIcon;
    this.transitWalkInformation = transitWalkInformation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsTransitCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsTransitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params; attachment, if asked for, comes from
    // addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.journey_details_transit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsTransitCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so when a break happens id always names the
      // view that was just missed.
      id = R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.card;
      // The card must be a MaterialCardView in the layout; findChildViewById returns it typed by
      // the variable it is assigned to.
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.fullLineIndicator;
      // The three DottedView lookups go full, then post, then pre, following alphabetical order
      // rather than their visual order.
      DottedView fullLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fullLineIndicator == null) {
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

      id = R.id.postLineIndicator;
      DottedView postLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (postLineIndicator == null) {
        break missingId;
      }

      id = R.id.preLineIndicator;
      DottedView preLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (preLineIndicator == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The transit texts are checked as duration, time, title, again in name order.
      id = R.id.transitDuration;
      TextView transitDuration = ViewBindings.findChildViewById(rootView, id);
      if (transitDuration == null) {
        break missingId;
      }

      id = R.id.transitTime;
      TextView transitTime = ViewBindings.findChildViewById(rootView, id);
      if (transitTime == null) {
        break missingId;
      }

      id = R.id.transitTitle;
      TextView transitTitle = ViewBindings.findChildViewById(rootView, id);
      if (transitTitle == null) {
        break missingId;
      }

      // The walk container is looked up before its own icon and text, although all three are
      // searched from the root.
      id = R.id.transitWalkContainer;
      ConstraintLayout transitWalkContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitWalkContainer == null) {
        break missingId;
      }

      id = R.id.transitWalkIcon;
      ImageView transitWalkIcon = ViewBindings.findChildViewById(rootView, id);
      if (transitWalkIcon == null) {
        break missingId;
      }

      id = R.id.transitWalkInformation;
      TextView transitWalkInformation = ViewBindings.findChildViewById(rootView, id);
      if (transitWalkInformation == null) {
        break missingId;
      }

      // Arguments are passed in constructor parameter order, which matches the field order; the
      // root must be a FrameLayout or the cast throws ClassCastException.
      return new JourneyDetailsTransitCardBinding((FrameLayout) rootView, bottomSpace, card,
          fullLineIndicator, lineIndicatorStart, linkArrow, postLineIndicator, preLineIndicator,
          topSpace, transitDuration, transitTime, transitTitle, transitWalkContainer,
          transitWalkIcon, transitWalkInformation);
    }
    // For example, if linkArrow and transitTime are both missing, the search stops at linkArrow,
    // since it comes first alphabetically, and the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

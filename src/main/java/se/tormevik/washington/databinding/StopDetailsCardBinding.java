/*
 * Gives typed access to the stop_details_card layout: stop name, departure time with a
 * placeholder, cancelled text and time, total travel time, position info, an info container, a
 * line indicator view and a bottom barrier. Callers inflate the layout or hand bind an existing
 * root. bind finds each view by id in a fixed order and builds the binding only if every view is
 * found; otherwise it throws with the name of the first id that was missing. Unlike the other
 * bindings here, it includes no nested layouts, so every field is a view found directly under the
 * root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.RouteLinkStopDetailsLineIndicator;

/**
 * The private constructor leaves bind as the only way to get an instance, so every field is known
 * to be non-null.
 */
public final class StopDetailsCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView cancelledText;

  @NonNull
  public final TextView cancelledTime;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final TextView departureTimePlaceholder;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * Typed as the app's own RouteLinkStopDetailsLineIndicator, so the view found under this id must
   * be of that class.
   */
  @NonNull
  public final RouteLinkStopDetailsLineIndicator lineIndicator;

  @NonNull
  public final TextView positionInfo;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView totalTravelTime;

  /**
   * Assigns references only; bind has already checked them for null.
   */
  private StopDetailsCardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier bottomBarrier,
      @NonNull TextView cancelledText, @NonNull TextView cancelledTime,
      @NonNull TextView departureTime, @NonNull TextView departureTimePlaceholder,
      @NonNull LinearLayout infoContainer,
      @NonNull RouteLinkStopDetailsLineIndicator lineIndicator, @NonNull TextView positionInfo,
      @NonNull TextView stopName, @NonNull TextView totalTravelTime) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.cancelledText = cancelledText;
    this.cancelledTime = cancelledTime;
    this.departureTime = departureTime;
    this.departureTimePlaceholder = departureTimePlaceholder;
    this.infoContainer = infoContainer;
    this.lineIndicator = lineIndicator;
    this.positionInfo = positionInfo;
    this.stopName = stopName;
    this.totalTravelTime = totalTravelTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and no attach.
   */
  @NonNull
  public static StopDetailsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is passed to the inflater so the root's layout params fit that
   * container, while attaching is left to the flag below.
   */
  @NonNull
  public static StopDetailsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stop_details_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All ten lookups must succeed. If only totalTravelTime is absent, the nine earlier lookups
   * still run and the error then names totalTravelTime.
   */
  @NonNull
  public static StopDetailsCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.cancelledText;
      TextView cancelledText = ViewBindings.findChildViewById(rootView, id);
      if (cancelledText == null) {
        break missingId;
      }

      id = R.id.cancelledTime;
      TextView cancelledTime = ViewBindings.findChildViewById(rootView, id);
      if (cancelledTime == null) {
        break missingId;
      }

      id = R.id.departureTime;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.departureTimePlaceholder;
      TextView departureTimePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (departureTimePlaceholder == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.lineIndicator;
      // The assignment narrows the found view to the declared type, so a view of another class
      // under this id fails with ClassCastException and not with the missing-view error.
      RouteLinkStopDetailsLineIndicator lineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicator == null) {
        break missingId;
      }

      id = R.id.positionInfo;
      TextView positionInfo = ViewBindings.findChildViewById(rootView, id);
      if (positionInfo == null) {
        break missingId;
      }

      id = R.id.stopName;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.totalTravelTime;
      TextView totalTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTravelTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new StopDetailsCardBinding((ConstraintLayout) rootView, bottomBarrier, cancelledText,
          cancelledTime, departureTime, departureTimePlaceholder, infoContainer, lineIndicator,
          positionInfo, stopName, totalTravelTime);
    }
    // getResourceName gives the id's full name for the message, and throws
    // Resources.NotFoundException for an id these resources do not have.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the journey_link_card layout, a LinearLayout root holding two included sub-layouts, to
 * typed fields. inflate builds the layout unattached, adds it to a parent on request and hands the
 * root to bind. bind finds each included view by id and wraps it in that sub-layout's own binding,
 * throwing NullPointerException with the resource name of the first id it cannot find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.JourneyLinkLineBinding;
import se.ostgotatrafiken.washington.R;

public final class JourneyLinkCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding produced by JourneyLinkLineBinding.bind, not the view itself;
   * occupancyLayout below is held the same way.
   */
  @NonNull
  public final JourneyLinkLineBinding journeyLinkLine;

  @NonNull
  public final OccupancyLayoutBinding occupancyLayout;

  private JourneyLinkCardBinding(@NonNull LinearLayout rootView,
      @NonNull JourneyLinkLineBinding journeyLinkLine,
      @NonNull OccupancyLayoutBinding occupancyLayout) {
    this.rootView = rootView;
    this.journeyLinkLine = journeyLinkLine;
    this.occupancyLayout = occupancyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyLinkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyLinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; when attachToParent is true the
    // root is added here, so parent must then be non-null.
    View root = inflater.inflate(R.layout.journey_link_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyLinkCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If journeyLinkLine is absent, id stays R.id.journeyLinkLine and occupancyLayout is never
    // looked up.
    missingId: {
      id = R.id.journeyLinkLine;
      View journeyLinkLine = ViewBindings.findChildViewById(rootView, id);
      if (journeyLinkLine == null) {
        break missingId;
      }
      JourneyLinkLineBinding binding_journeyLinkLine = JourneyLinkLineBinding.bind(journeyLinkLine);

      id = R.id.occupancyLayout;
      View occupancyLayout = ViewBindings.findChildViewById(rootView, id);
      if (occupancyLayout == null) {
        break missingId;
      }
      OccupancyLayoutBinding binding_occupancyLayout = OccupancyLayoutBinding.bind(occupancyLayout);

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new JourneyLinkCardBinding((LinearLayout) rootView, binding_journeyLinkLine,
          binding_occupancyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the traffic_tracking_settings layout to typed references for its toolbar, progress
 * indicator and recycler view. Either inflate overload builds the view tree and hands it to bind,
 * which finds each child by id and returns one binding holding all three. The toolbar child is
 * wrapped in its own ToolbarBinding. If any id is absent, bind throws a NullPointerException
 * naming that resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * Binding for the traffic-tracking settings layout: the toolbar, the sync indicator and the list.
 */
public final class TrafficTrackingSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  private TrafficTrackingSettingsBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull ProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficTrackingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficTrackingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent only supplies layout
    // parameters. Attaching happens through addView only when asked, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.traffic_tracking_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficTrackingSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the first missing
    // child, and the later children are never looked up.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other view type throws ClassCastException
      // even when all children exist.
      return new TrafficTrackingSettingsBinding((LinearLayout) rootView, binding_appBar,
          progressIndicator, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

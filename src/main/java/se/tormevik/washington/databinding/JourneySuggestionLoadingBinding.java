/*
 * Holds typed references to the loading card shown for a journey suggestion: a progress indicator,
 * a retry button and two text views. Both inflate overloads end in bind, and callers can also pass
 * an existing root to bind directly. bind either returns a binding with every field filled or
 * throws. The fields are final, so one binding describes one view tree for its whole lifetime.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class JourneySuggestionLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final TextView loaderText;

  @NonNull
  public final TextView title;

  private JourneySuggestionLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar indicator, @NonNull MaterialButton retryButton,
      @NonNull TextView loaderText, @NonNull TextView title) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.retryButton = retryButton;
    this.loaderText = loaderText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneySuggestionLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach set to false, so the inflater returns the card's own root
   * rather than parent. When attachToParent is true, the root is then added with addView, so
   * parent must be non-null in that case.
   */
  @NonNull
  public static JourneySuggestionLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journey_suggestion_loading_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneySuggestionLoadingBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.indicator;
      ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // These two IDs come from androidx.loader's R class, not the app's own R, so the two text
      // views in the layout must carry those IDs.
      id = androidx.loader.R.id.text;
      TextView loaderText = ViewBindings.findChildViewById(rootView, id);
      if (loaderText == null) {
        break missingId;
      }

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new JourneySuggestionLoadingBinding((LinearLayout) rootView, indicator, retryButton,
          loaderText, title);
    }
    // This is reached only through a break. id still holds the ID whose lookup failed, so
    // getResourceName turns it into the entry name of the first view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_app_news_onboarding_fullscreen layout to a holder with the same four typed
 * views as the non-fullscreen onboarding holder: scroll container, description text, header text
 * and image. Both inflate overloads route into bind, and bind can also be called on a root that
 * was inflated elsewhere. bind checks the ids one by one and builds the holder only when every
 * view exists. Otherwise it throws a NullPointerException carrying the resource name of the first
 * view it could not find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class FragmentAppNewsOnboardingFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView appNewsOnboardingContent;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView image;

  private FragmentAppNewsOnboardingFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView appNewsOnboardingContent, @NonNull TextView descText,
      @NonNull TextView headerText, @NonNull ImageView image) {
    this.rootView = rootView;
    this.appNewsOnboardingContent = appNewsOnboardingContent;
    this.descText = descText;
    this.headerText = headerText;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppNewsOnboardingFullscreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and lacks
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppNewsOnboardingFullscreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachment is
    // deferred to addView so that bind always receives the layout root itself. If attachToParent
    // is true, parent cannot be null.
    View root = inflater.inflate(R.layout.fragment_app_news_onboarding_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppNewsOnboardingFullscreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appNewsOnboardingContent;
      ScrollView appNewsOnboardingContent = ViewBindings.findChildViewById(rootView, id);
      if (appNewsOnboardingContent == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Uses androidx.transition.R.id.image rather than an id from the app's R, so the layout's
      // image view must carry that id value to be found.
      id = androidx.transition.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a layout with a different root type would fail
      // here with ClassCastException.
      return new FragmentAppNewsOnboardingFullscreenBinding((ConstraintLayout) rootView,
          appNewsOnboardingContent, descText, headerText, image);
    }
    // Only a break gets here, and id still holds the last id tried, which is the first missing
    // one. For example, with headerText absent, the message names headerText even if image is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the onboarding_page_indicator layout, whose root is itself an ImageView with no child
 * lookups, so bind only guards against null and casts.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class OnboardingPageIndicatorBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private OnboardingPageIndicatorBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the ImageView as the returned view; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.onboarding_page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPageIndicatorBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so this check is the only guard on the
    // argument; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView throws ClassCastException here.
    return new OnboardingPageIndicatorBinding((ImageView) rootView);
  }
}

/*
 * Binds the onboarding layout: a ConstraintLayout root with a ViewPager2, a LinearLayout of page
 * indicators, next, skip and finish buttons, and a Group over the default buttons. inflate creates
 * the view tree and hands it to bind, which requires every child except buttonLayout. buttonLayout
 * may be null in the result, so callers must check it before use.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only field that may be null; every other field is non-null because bind throws when any of
   * them is missing.
   */
  @Nullable
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Group defaultButtons;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final LinearLayout pageIndicators;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout buttonLayout, @NonNull Group defaultButtons,
      @NonNull MaterialButton finishButton, @NonNull MaterialButton nextButton,
      @NonNull LinearLayout pageIndicators, @NonNull MaterialButton skipButton,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.defaultButtons = defaultButtons;
    this.finishButton = finishButton;
    this.nextButton = nextButton;
    this.pageIndicators = pageIndicators;
    this.skipButton = skipButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root that bind expects; it is added to
    // parent afterward only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants.
      id = R.id.buttonLayout;
      // No null check follows, and id is overwritten by the next assignment, so the failure
      // message can never name this ID.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);

      // From here each missing view breaks out with id still holding its ID, so the exception
      // names the first absent view in this order; e.g. with defaultButtons present but
      // finishButton absent, the message names finishButton's resource.
      id = R.id.defaultButtons;
      Group defaultButtons = ViewBindings.findChildViewById(rootView, id);
      if (defaultButtons == null) {
        break missingId;
      }

      id = R.id.finishButton;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pageIndicators;
      LinearLayout pageIndicators = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicators == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentOnboardingBinding((ConstraintLayout) rootView, buttonLayout,
          defaultButtons, finishButton, nextButton, pageIndicators, skipButton, viewPager);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_main layout. Both inflate methods build the view
 * tree and end in bind, which can also be called on a root inflated elsewhere. bind looks up nine
 * required children by id in a fixed order and wraps the included message layout in an
 * EmergencyMessageTextBinding. It calls the private constructor only once all nine are found;
 * otherwise it throws naming the first missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View emergencyBackground;

  @NonNull
  public final Group emergencyGroup;

  @NonNull
  public final Guideline emergencyGuide;

  @NonNull
  public final TextView emergencyHeader;

  @NonNull
  public final LinearLayout emergencyLayout;

  /**
   * A child binding, not a raw view: it wraps the included layout found under id
   * emergencyMessageLayout and exposes that layout's own views.
   */
  @NonNull
  public final EmergencyMessageTextBinding emergencyMessageLayout;

  @NonNull
  public final ScrollView emergencyScrollView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final View navigationView;

  /**
   * Same object as rootView; bind fills it with a second cast of the root.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull View emergencyBackground, @NonNull Group emergencyGroup,
      @NonNull Guideline emergencyGuide, @NonNull TextView emergencyHeader,
      @NonNull LinearLayout emergencyLayout,
      @NonNull EmergencyMessageTextBinding emergencyMessageLayout,
      @NonNull ScrollView emergencyScrollView, @NonNull FragmentContainerView fragmentContainer,
      @NonNull View navigationView, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.emergencyBackground = emergencyBackground;
    this.emergencyGroup = emergencyGroup;
    this.emergencyGuide = emergencyGuide;
    this.emergencyHeader = emergencyHeader;
    this.emergencyLayout = emergencyLayout;
    this.emergencyMessageLayout = emergencyMessageLayout;
    this.emergencyScrollView = emergencyScrollView;
    this.fragmentContainer = fragmentContainer;
    this.navigationView = navigationView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because attaching would make the inflater return parent
    // instead of the new root that bind needs; parent still shapes the layout parameters. When
    // attachToParent is true, parent must be non-null, as addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException, not the missing-view error.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;
      id = R.id.emergencyBackground;
      View emergencyBackground = ViewBindings.findChildViewById(rootView, id);
      if (emergencyBackground == null) {
        break missingId;
      }

      id = R.id.emergencyGroup;
      Group emergencyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emergencyGroup == null) {
        break missingId;
      }

      id = R.id.emergencyGuide;
      Guideline emergencyGuide = ViewBindings.findChildViewById(rootView, id);
      if (emergencyGuide == null) {
        break missingId;
      }

      id = R.id.emergencyHeader;
      TextView emergencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (emergencyHeader == null) {
        break missingId;
      }

      id = R.id.emergencyLayout;
      LinearLayout emergencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyLayout == null) {
        break missingId;
      }

      id = R.id.emergencyMessageLayout;
      View emergencyMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMessageLayout == null) {
        break missingId;
      }
      // Wrapped only after the null check; EmergencyMessageTextBinding.bind then checks the
      // included layout's own children and can throw on its own.
      EmergencyMessageTextBinding binding_emergencyMessageLayout = EmergencyMessageTextBinding.bind(emergencyMessageLayout);

      id = R.id.emergencyScrollView;
      ScrollView emergencyScrollView = ViewBindings.findChildViewById(rootView, id);
      if (emergencyScrollView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigationView;
      View navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, emergencyBackground, emergencyGroup,
          emergencyGuide, emergencyHeader, emergencyLayout, binding_emergencyMessageLayout,
          emergencyScrollView, fragmentContainer, navigationView, mainLayout);
    }
    // id still holds the failing lookup. If only emergencyGroup is absent, emergencyBackground was
    // found, the emergencyGroup check broke out and later lookups never ran, so the message
    // carries emergencyGroup's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

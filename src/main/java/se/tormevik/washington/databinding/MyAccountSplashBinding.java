/*
 * Gives typed access to the views of the fragment_my_account_splash layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up eight required children by id and wraps the nimToolbar child in a ToolbarBinding. It
 * builds the instance only when every lookup succeeds, and otherwise throws NullPointerException
 * naming the first id it could not find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.transition.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding2.ToolbarBinding;
import se.tormevik.washington.view.ProgressIndicator;

public final class MyAccountSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonPanel;

  @NonNull
  public final ScrollView contentFrame;

  /**
   * A ConstraintLayout Group, so visibility changes made through it apply to every view it
   * references.
   */
  @NonNull
  public final Group contentViews;

  @NonNull
  public final MaterialButton createAccountButton;

  @NonNull
  public final TextView descText;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * A nested binding over the included toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private MyAccountSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonPanel, @NonNull ScrollView contentFrame,
      @NonNull Group contentViews, @NonNull MaterialButton createAccountButton,
      @NonNull TextView descText, @NonNull MaterialButton loginButton,
      @NonNull ToolbarBinding nimToolbar, @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.contentFrame = contentFrame;
    this.contentViews = contentViews;
    this.createAccountButton = createAccountButton;
    this.descText = descText;
    this.loginButton = loginButton;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static MyAccountSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's fully qualified R, because the simple name R is
    // imported as androidx.transition.R; false keeps the returned view the layout root rather than
    // parent.
    View root = inflater.inflate(se.ostgotatrafiken.washington.R.layout.fragment_my_account_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static MyAccountSplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This id comes from the R class imported at the top, androidx.transition.R; every later id
      // is written with the app's fully qualified R.
      id = R.id.buttonPanel;
      ConstraintLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.contentFrame;
      ScrollView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.contentViews;
      Group contentViews = ViewBindings.findChildViewById(rootView, id);
      if (contentViews == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.create_account_button;
      MaterialButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The toolbar view is checked for null before ToolbarBinding.bind receives it.
      id = se.ostgotatrafiken.washington.R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = se.ostgotatrafiken.washington.R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new MyAccountSplashBinding((ConstraintLayout) rootView, buttonPanel, contentFrame,
          contentViews, createAccountButton, descText, loginButton, binding_nimToolbar,
          progressIndicator);
    }
    // id still holds the failed lookup's id, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

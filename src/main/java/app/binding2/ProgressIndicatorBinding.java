/*
 * Binds the progress_indicator layout, whose root is a ScrollView, to a set of final fields: a
 * progress container, a ProgressBar, title and text, an error message container, and a button row
 * with two MaterialButtons. Both inflate overloads end in bind, and bind is the only path to the
 * private constructor, so an instance exists only when all eight children were found. Every child,
 * progressRoot included, is found by lookup below the ScrollView. As a result, getRoot returns the
 * ScrollView, while progressRoot is a separate LinearLayout inside it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class ProgressIndicatorBinding implements ViewBinding {
  /**
   * This is the ScrollView returned by getRoot. It is distinct from progressRoot, which is looked
   * up as a descendant.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout buttonsContainer;

  @NonNull
  public final MaterialButton customButton;

  @NonNull
  public final LinearLayout errorMessageContainer;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final LinearLayout progressRoot;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private ProgressIndicatorBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout buttonsContainer, @NonNull MaterialButton customButton,
      @NonNull LinearLayout errorMessageContainer, @NonNull ProgressBar indicator,
      @NonNull MaterialButton positiveButton, @NonNull LinearLayout progressRoot,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.customButton = customButton;
    this.errorMessageContainer = errorMessageContainer;
    this.indicator = indicator;
    this.positiveButton = positiveButton;
    this.progressRoot = progressRoot;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params, and the result is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup that returns null records its id and breaks to the throw. The order, from
      // buttonsContainer first to title last, decides which id is reported when several are
      // missing.
      RelativeLayout buttonsContainer = ViewBindings.findChildViewById(rootView, R.id.buttonsContainer);
      if (buttonsContainer == null) {
        id = R.id.buttonsContainer;
        break missingId;
      }

      MaterialButton customButton = ViewBindings.findChildViewById(rootView, R.id.customButton);
      if (customButton == null) {
        id = R.id.customButton;
        break missingId;
      }

      LinearLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, R.id.errorMessageContainer);
      if (errorMessageContainer == null) {
        id = R.id.errorMessageContainer;
        break missingId;
      }

      ProgressBar indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }

      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, R.id.positiveButton);
      if (positiveButton == null) {
        id = R.id.positiveButton;
        break missingId;
      }

      LinearLayout progressRoot = ViewBindings.findChildViewById(rootView, R.id.progressRoot);
      if (progressRoot == null) {
        id = R.id.progressRoot;
        break missingId;
      }

      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // The cast requires the root to be a ScrollView. It runs only once every lookup above has
      // succeeded.
      return new ProgressIndicatorBinding((ScrollView) rootView, buttonsContainer, customButton,
          errorMessageContainer, indicator, positiveButton, progressRoot, text, title);
    }
    // For example, if only text is missing, the exception reads Missing required view with ID:
    // followed by a name ending in id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

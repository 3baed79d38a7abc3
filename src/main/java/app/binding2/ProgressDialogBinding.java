/*
 * Binds the progress_dialog layout, a ConstraintLayout holding a title, a scrolling message, a
 * ProgressBar, custom content frames and a nested button area, and exposes each as a final field.
 * inflate produces the root and hands it to bind, which resolves the children in declaration order
 * and stops at the first missing id. The button area is not a plain view field: bind wraps the
 * found view in its own DialogButtonLayoutBinding, so callers reach those buttons through
 * buttonLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.DialogTitle;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding rather than a view. Its root is the child found under id
   * buttonLayout.
   */
  @NonNull
  public final DialogButtonLayoutBinding buttonLayout;

  @NonNull
  public final FrameLayout customPanel;

  @NonNull
  public final FrameLayout customView;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final ScrollView scrollText;

  @NonNull
  public final DialogTitle title;

  @NonNull
  public final FrameLayout titleFrame;

  private ProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogButtonLayoutBinding buttonLayout, @NonNull FrameLayout customPanel,
      @NonNull FrameLayout customView, @NonNull ProgressBar indicator,
      @NonNull MaterialTextView message, @NonNull ScrollView scrollText, @NonNull DialogTitle title,
      @NonNull FrameLayout titleFrame) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.customPanel = customPanel;
    this.customView = customView;
    this.indicator = indicator;
    this.message = message;
    this.scrollText = scrollText;
    this.title = title;
    this.titleFrame = titleFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so layout params come from parent while the view
    // stays detached until the explicit addView. If attachToParent is true and parent is null, the
    // call fails at addView.
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View buttonLayout = ViewBindings.findChildViewById(rootView, R.id.buttonLayout);
      if (buttonLayout == null) {
        id = R.id.buttonLayout;
        break missingId;
      }
      // The nested bind runs right after buttonLayout is found and before the remaining lookups.
      // It therefore runs even if a later id such as customPanel turns out to be missing.
      DialogButtonLayoutBinding binding_buttonLayout = DialogButtonLayoutBinding.bind(buttonLayout);

      FrameLayout customPanel = ViewBindings.findChildViewById(rootView, R.id.customPanel);
      if (customPanel == null) {
        id = R.id.customPanel;
        break missingId;
      }

      FrameLayout customView = ViewBindings.findChildViewById(rootView, R.id.customView);
      if (customView == null) {
        id = R.id.customView;
        break missingId;
      }

      ProgressBar indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        id = R.id.indicator;
        break missingId;
      }

      MaterialTextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }

      ScrollView scrollText = ViewBindings.findChildViewById(rootView, R.id.scrollText);
      if (scrollText == null) {
        id = R.id.scrollText;
        break missingId;
      }

      DialogTitle title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, R.id.titleFrame);
      if (titleFrame == null) {
        id = R.id.titleFrame;
        break missingId;
      }

      // This line is reached only after all eight children resolved. The cast assumes the root is
      // a ConstraintLayout.
      return new ProgressDialogBinding((ConstraintLayout) rootView, binding_buttonLayout,
          customPanel, customView, indicator, message, scrollText, title, titleFrame);
    }
    // The id holds whichever lookup failed first, so a missing scrollText yields a message ending
    // in id/scrollText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a screen with a ConstraintLayout root holding an image and an included toolbar wrapped in
 * its own binding. The inflate overloads inflate with attach false, add the root to parent on
 * request, and call bind, which finds the image, then the toolbar, and throws a
 * NullPointerException naming the first one absent.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

public final class ResetEmailSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ToolbarBinding nimToolbar;

  private ResetEmailSentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.image = image;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetEmailSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the new root itself; a true flag needs a non-null parent.
    View root = inflater.inflate(se.ostgotatrafiken.washington.R.layout.fragment_reset_email_sent,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetEmailSentBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.nimToolbar;
      // Looked up as a plain View since only its binding is stored.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the root cast, so anything it throws leaves without the
      // missing-id report.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // A root other than a ConstraintLayout throws ClassCastException here, after both lookups.
      return new ResetEmailSentBinding((ConstraintLayout) rootView, image, binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the user_agreement layout: a ConstraintLayout with an included toolbar, a progress
 * indicator and a WebView. inflate creates the tree and delegates to bind. bind resolves the three
 * children in order and wraps the toolbar include in its own ToolbarBinding. It throws naming the
 * first missing id, so a returned binding always holds all three.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class UserAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a View; the toolbar's views are reached through it.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * This class only locates the WebView; it loads nothing into it and sets none of its options.
   */
  @NonNull
  public final WebView webView;

  private UserAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull ProgressIndicator progressIndicator,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. When attachToParent is true, parent must be
    // non-null for the add below.
    View root = inflater.inflate(R.layout.user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAgreementBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below with its id.
    int id;
    // If webView is missing, the toolbar and the progress indicator are found first, id holds
    // R.id.webView, and the exception names that resource.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped only after its root passed the null check. Errors inside it
      // come from ToolbarBinding.bind.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new UserAgreementBinding((ConstraintLayout) rootView, binding_nimToolbar,
          progressIndicator, webView);
    }
    // Runs only after a break, so id holds the missing view's id; getResourceName makes it
    // readable.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

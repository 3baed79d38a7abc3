/*
 * Wraps the delete-account confirmation layout so callers get typed references to its continue
 * button, progress indicator, scroll container, header, warning icon, description and toolbar
 * without repeated lookups. Both inflate overloads end in bind. bind resolves each required child
 * by id and throws with the resource name of the first absent one. Only when all are found does it
 * build the holder, whose fields are final. The toolbar is an included layout, so its own
 * ToolbarBinding is built from the found view and exposed in place of a raw view.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class ConfirmDeleteAccountBinding implements ViewBinding {
  /**
   * This is the same object bind received, and getRoot returns it, so the layout root must be a
   * ConstraintLayout for bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ScrollView contentFrame;

  @NonNull
  public final TextView deleteAccountHeader;

  @NonNull
  public final AppCompatImageView deleteAccountWarningIcon;

  @NonNull
  public final TextView description;

  /**
   * This is the binding for the included toolbar, built by ToolbarBinding.bind from the view found
   * under R.id.nimToolbar rather than kept as a plain View.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found non-null.
   */
  private ConfirmDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull ProgressIndicator progressIndicator,
      @NonNull ScrollView contentFrame, @NonNull TextView deleteAccountHeader,
      @NonNull AppCompatImageView deleteAccountWarningIcon, @NonNull TextView description,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.progressIndicator = progressIndicator;
    this.contentFrame = contentFrame;
    this.deleteAccountHeader = deleteAccountHeader;
    this.deleteAccountWarningIcon = deleteAccountWarningIcon;
    this.description = description;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false, so a given parent only supplies layout params.
   * Attaching is done by hand with addView, which means parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static ConfirmDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDeleteAccountBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id left in "id".
    int id;
    // The lookups run in the order below, so when several ids are absent the message names the
    // earliest. For example, with both the continue button and the description missing, it names
    // confirmDeleteAccountContinueButton.
    missingId: {
      id = R.id.confirmDeleteAccountContinueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.confirmDeleteAccountProgressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      ScrollView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.deleteAccountHeader;
      TextView deleteAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountHeader == null) {
        break missingId;
      }

      id = R.id.deleteAccountWarningIcon;
      AppCompatImageView deleteAccountWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountWarningIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after it has been found, so the toolbar's own checks run before
      // the root is cast.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      return new ConfirmDeleteAccountBinding((ConstraintLayout) rootView, continueButton,
          progressIndicator, contentFrame, deleteAccountHeader, deleteAccountWarningIcon,
          description, binding_nimToolbar);
    }
    // This point is reached only through a break. getResourceName gives the package:type/entry
    // form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

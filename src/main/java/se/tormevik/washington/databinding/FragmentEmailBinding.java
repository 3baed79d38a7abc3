/*
 * Gives typed access to the fragment_email layout: two buttons, an info text, a title and a
 * toolbar. The inflate methods build the tree and pass the root to bind, which finds each child by
 * id in field order and wraps the child under nimToolbar in a ToolbarBinding. It then either
 * builds the instance or throws a NullPointerException naming the first missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class FragmentEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changeEmailButton;

  @NonNull
  public final MaterialButton deleteEmailButton;

  @NonNull
  public final TextView emailInfoText;

  @NonNull
  public final MaterialTextView emailTitle;

  /**
   * Holds the ToolbarBinding of the child whose id is nimToolbar; no view with id toolbar is
   * looked up.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changeEmailButton, @NonNull MaterialButton deleteEmailButton,
      @NonNull TextView emailInfoText, @NonNull MaterialTextView emailTitle,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.changeEmailButton = changeEmailButton;
    this.deleteEmailButton = deleteEmailButton;
    this.emailInfoText = emailInfoText;
    this.emailTitle = emailTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than parent. Attaching
    // is done by hand below, and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.changeEmailButton;
      MaterialButton changeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = R.id.deleteEmailButton;
      MaterialButton deleteEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteEmailButton == null) {
        break missingId;
      }

      id = R.id.emailInfoText;
      TextView emailInfoText = ViewBindings.findChildViewById(rootView, id);
      if (emailInfoText == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      MaterialTextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Found as a plain View because only its ToolbarBinding is kept; ToolbarBinding.bind runs
      // after the null check.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The root cast happens only here, after every lookup succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new FragmentEmailBinding((ConstraintLayout) rootView, changeEmailButton,
          deleteEmailButton, emailInfoText, emailTitle, binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

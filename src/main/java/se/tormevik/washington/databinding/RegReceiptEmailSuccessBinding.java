/*
 * Binds the fragment_reg_receipt_email_success layout, a ConstraintLayout with two
 * MaterialTextView texts, a done button and an included toolbar. bind checks the three direct
 * views first and the toolbar last. It then hands the toolbar view to ToolbarBinding.bind and
 * stores the nested binding. The class name does not match the layout name, so the two cannot be
 * paired by name.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class RegReceiptEmailSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialTextView, narrower than TextView, so a plain TextView with this id fails the
   * assignment in bind.
   */
  @NonNull
  public final MaterialTextView emailInfoText;

  @NonNull
  public final MaterialTextView emailRegisteredTitle;

  @NonNull
  public final MaterialButton emailRegistrationDoneButton;

  /**
   * Nested binding for the included toolbar rather than the toolbar view.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  private RegReceiptEmailSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView emailInfoText, @NonNull MaterialTextView emailRegisteredTitle,
      @NonNull MaterialButton emailRegistrationDoneButton, @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.emailInfoText = emailInfoText;
    this.emailRegisteredTitle = emailRegisteredTitle;
    this.emailRegistrationDoneButton = emailRegistrationDoneButton;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegReceiptEmailSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegReceiptEmailSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates fragment_reg_receipt_email_success; parent is used only for layout parameters, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_reg_receipt_email_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegReceiptEmailSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A layout missing both emailInfoText and the done button reports emailInfoText, since id
    // keeps the first failing lookup.
    missingId: {
      id = R.id.emailInfoText;
      MaterialTextView emailInfoText = ViewBindings.findChildViewById(rootView, id);
      if (emailInfoText == null) {
        break missingId;
      }

      id = R.id.emailRegisteredTitle;
      MaterialTextView emailRegisteredTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailRegisteredTitle == null) {
        break missingId;
      }

      id = R.id.emailRegistrationDoneButton;
      MaterialButton emailRegistrationDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRegistrationDoneButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Found as a plain View because the toolbar's own children are resolved by ToolbarBinding.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Runs only after all three direct views are found, so a missing text or button is reported
      // before anything about the toolbar.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The cast requires the root to be a ConstraintLayout.
      return new RegReceiptEmailSuccessBinding((ConstraintLayout) rootView, emailInfoText,
          emailRegisteredTitle, emailRegistrationDoneButton, binding_nimToolbar);
    }
    // Names the id that was being resolved when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

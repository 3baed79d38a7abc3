/*
 * Wraps the fragment_reg_number layout, a ConstraintLayout with an included toolbar, an input
 * field and its TextInputLayout, an info text, a button and a ProgressIndicator. bind resolves six
 * entries in order, wraps the toolbar's root view in its own ToolbarBinding, and throws a
 * NullPointerException naming the first missing id. The inflate overloads only inflate the layout
 * and delegate to bind.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentRegNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included toolbar, not the toolbar view itself; the toolbar's
   * views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialButton numberRegButton;

  @NonNull
  public final MaterialTextView numberRegInfoText;

  @NonNull
  public final TextInputEditText numberRegInput;

  @NonNull
  public final TextInputLayout numberRegInputLayout;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private FragmentRegNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialButton numberRegButton,
      @NonNull MaterialTextView numberRegInfoText, @NonNull TextInputEditText numberRegInput,
      @NonNull TextInputLayout numberRegInputLayout,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.numberRegButton = numberRegButton;
    this.numberRegInfoText = numberRegInfoText;
    this.numberRegInput = numberRegInput;
    this.numberRegInputLayout = numberRegInputLayout;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so the attachToParent flag alone
    // controls the addView below.
    View root = inflater.inflate(R.layout.fragment_reg_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nimToolbar;
      // Looked up as a plain View because this id marks the root of the included layout, which is
      // then handed to ToolbarBinding.bind.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even if a later view
      // turns out to be missing and the method then throws.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.numberRegButton;
      MaterialButton numberRegButton = ViewBindings.findChildViewById(rootView, id);
      if (numberRegButton == null) {
        break missingId;
      }

      id = R.id.numberRegInfoText;
      MaterialTextView numberRegInfoText = ViewBindings.findChildViewById(rootView, id);
      if (numberRegInfoText == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are resolved separately by their own ids, and both
      // must be present under the root.
      id = R.id.numberRegInput;
      TextInputEditText numberRegInput = ViewBindings.findChildViewById(rootView, id);
      if (numberRegInput == null) {
        break missingId;
      }

      id = R.id.numberRegInputLayout;
      TextInputLayout numberRegInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberRegInputLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new FragmentRegNumberBinding((ConstraintLayout) rootView, binding_nimToolbar,
          numberRegButton, numberRegInfoText, numberRegInput, numberRegInputLayout,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

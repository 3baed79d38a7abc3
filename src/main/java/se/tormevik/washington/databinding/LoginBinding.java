/*
 * Binds the fragment_login layout: a ConstraintLayout root holding email and password inputs with
 * their text-input wrappers, an error text, login and forgot-password buttons, a progress
 * indicator and an included toolbar. inflate builds the layout and hands it to bind. bind looks up
 * all ten children in field order, stops at the first one missing and reports its id by resource
 * name. The included toolbar is stored as its own ToolbarBinding rather than as a raw view, so
 * callers reach its children through that nested binding.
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

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final MaterialTextView errorText;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout email,
      @NonNull ConstraintLayout emailContainer, @NonNull TextInputEditText emailInput,
      @NonNull MaterialTextView errorText, @NonNull MaterialButton forgotPasswordButton,
      @NonNull MaterialButton loginButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull TextInputLayout password, @NonNull TextInputEditText passwordInput,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.email = email;
    this.emailContainer = emailContainer;
    this.emailInput = emailInput;
    this.errorText = errorText;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.nimToolbar = nimToolbar;
    this.password = password;
    this.passwordInput = passwordInput;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent's layout parameters
    // apply, and leaves attaching to the addView step below. Passing true with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // The labeled block is a single exit: every break jumps past it with id still holding the id
    // just looked up. For example, a missing passwordInput leaves id at R.id.passwordInput, and
    // progressIndicator is never searched for.
    missingId: {
      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      ConstraintLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      MaterialTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Looked up as a plain View because it is only checked for presence, then handed on whole to
      // ToolbarBinding.bind.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so anything it raises occurs
      // before password, passwordInput and progressIndicator are checked.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // All ten children were found by this point; rootView must still be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new LoginBinding((ConstraintLayout) rootView, email, emailContainer, emailInput,
          errorText, forgotPasswordButton, loginButton, binding_nimToolbar, password, passwordInput,
          progressIndicator);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

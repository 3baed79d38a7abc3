/*
 * Inflates or binds the add-user dialog layout and holds direct references to its name and phone
 * text fields, their input layouts and a progress bar. inflate builds the view tree from the
 * layout resource, optionally attaches it to a parent, then passes the root to bind. bind resolves
 * each child by id once and throws on the first one it cannot find. Callers then read the public
 * fields instead of searching the tree again, and getRoot returns the top-level ConstraintLayout.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.ostgotatrafiken.washington.R;

public final class AddUserDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneNumberInput;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private AddUserDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout name,
      @NonNull TextInputEditText nameInput, @NonNull TextInputEditText phoneInput,
      @NonNull TextInputLayout phoneNumberInput, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.name = name;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.phoneNumberInput = phoneNumberInput;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params, and returns
    // the layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_add_user_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUserDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break skips the return and falls through to the throw with id still set to the view that
    // was missing; e.g. if nameInput is absent, name was already found, id equals R.id.nameInput
    // and phoneInput is never looked up.
    missingId: {
      id = R.id.name;
      TextInputLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      TextInputLayout phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AddUserDialogBinding((ConstraintLayout) rootView, name, nameInput, phoneInput,
          phoneNumberInput, progressBar);
    }
    // getResourceName returns the package:type/entry form, so the message names the exact missing
    // id, such as ending in id/nameInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

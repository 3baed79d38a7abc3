/*
 * Binds the fragment_reg_email layout: a button, an info text, a text input with its surrounding
 * input layout, and an included toolbar. Both inflate overloads inflate the layout without
 * attaching it and then call bind, which can also be used on a view that already exists. bind
 * looks up five children in a fixed order and throws, naming the first one missing. Because the
 * constructor is private, every instance holds all of its references.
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

public final class FragmentRegEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton emailRegButton;

  @NonNull
  public final MaterialTextView emailRegInfoText;

  /**
   * The editable field itself, which sits apart from emailRegInputLayout. Text is read from this
   * view, while the layout wraps it.
   */
  @NonNull
  public final TextInputEditText emailRegInput;

  @NonNull
  public final TextInputLayout emailRegInputLayout;

  /**
   * Binding of an included layout. The toolbar's inner views are accessed through it rather than
   * directly.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  private FragmentRegEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton emailRegButton, @NonNull MaterialTextView emailRegInfoText,
      @NonNull TextInputEditText emailRegInput, @NonNull TextInputLayout emailRegInputLayout,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.emailRegButton = emailRegButton;
    this.emailRegInfoText = emailRegInfoText;
    this.emailRegInput = emailRegInput;
    this.emailRegInputLayout = emailRegInputLayout;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root and not the parent. The
    // root is then attached by hand, which fails with a NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.fragment_reg_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first. On a break, id therefore names the view that was absent, and the
    // later checks are skipped.
    missingId: {
      id = R.id.emailRegButton;
      MaterialButton emailRegButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRegButton == null) {
        break missingId;
      }

      id = R.id.emailRegInfoText;
      MaterialTextView emailRegInfoText = ViewBindings.findChildViewById(rootView, id);
      if (emailRegInfoText == null) {
        break missingId;
      }

      id = R.id.emailRegInput;
      TextInputEditText emailRegInput = ViewBindings.findChildViewById(rootView, id);
      if (emailRegInput == null) {
        break missingId;
      }

      id = R.id.emailRegInputLayout;
      TextInputLayout emailRegInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailRegInputLayout == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // The toolbar is checked last. If any earlier view is also missing, that earlier view's name
      // is the one reported, not nimToolbar.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The found view is wrapped by ToolbarBinding.bind, and only that binding is stored.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentRegEmailBinding((ConstraintLayout) rootView, emailRegButton,
          emailRegInfoText, emailRegInput, emailRegInputLayout, binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

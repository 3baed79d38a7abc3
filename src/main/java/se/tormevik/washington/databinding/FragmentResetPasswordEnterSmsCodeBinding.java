/*
 * Binds the fragment_reset_password_enter_sms_code layout. This is a ConstraintLayout holding a
 * code input view, error and number texts, a no-code card, a progress indicator and two included
 * layouts, the toolbar and an information box, which are exposed as nested bindings. bind checks
 * all seven ids in order and throws on the first missing one, so callers get every reference or
 * none. inflate only creates the tree and passes it to bind.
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

import com.google.android.material.card.MaterialCardView;

import app.binding2.InformationBoxBinding;
import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;
import se.tormevik.washington.view.ResetPasswordCodeInputView;

public final class FragmentResetPasswordEnterSmsCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResetPasswordCodeInputView codeInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Typed as MaterialCardView, so any listener is attached to the card itself.
   */
  @NonNull
  public final MaterialCardView noCodeButton;

  /**
   * Nested binding for the included information box. Its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final InformationBoxBinding noCodeInfoBox;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private FragmentResetPasswordEnterSmsCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResetPasswordCodeInputView codeInput, @NonNull TextView errorText,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialCardView noCodeButton,
      @NonNull InformationBoxBinding noCodeInfoBox, @NonNull TextView numberText,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.errorText = errorText;
    this.nimToolbar = nimToolbar;
    this.noCodeButton = noCodeButton;
    this.noCodeInfoBox = noCodeInfoBox;
    this.numberText = numberText;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordEnterSmsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordEnterSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here. attachToParent set to true
    // requires a non-null parent for the add below.
    View root = inflater.inflate(R.layout.fragment_reset_password_enter_sms_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordEnterSmsCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below with its id.
    int id;
    // Each step stores id before its lookup and breaks on null. Example: if numberText is missing,
    // codeInput through noCodeInfoBox are found, id holds R.id.numberText, and progressIndicator
    // is never looked up.
    missingId: {
      id = R.id.codeInput;
      ResetPasswordCodeInputView codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Include roots are fetched as plain Views and wrapped only after the null check, so a
      // missing include reports this layout's id.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.noCodeButton;
      MaterialCardView noCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (noCodeButton == null) {
        break missingId;
      }

      id = R.id.noCodeInfoBox;
      View noCodeInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (noCodeInfoBox == null) {
        break missingId;
      }
      // Wraps the include root found above; its children are resolved by
      // InformationBoxBinding.bind, not here.
      InformationBoxBinding binding_noCodeInfoBox = InformationBoxBinding.bind(noCodeInfoBox);

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentResetPasswordEnterSmsCodeBinding((ConstraintLayout) rootView, codeInput,
          errorText, binding_nimToolbar, noCodeButton, binding_noCodeInfoBox, numberText,
          progressIndicator);
    }
    // Runs only after a break, with id naming the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

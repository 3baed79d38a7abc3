/*
 * Binds the fragment_reset_password layout, a RelativeLayout screen with an email field and its
 * wrapping TextInputLayout, a header, a send button, an SMS switch, a progress indicator and an
 * included toolbar. inflate builds the tree and delegates to bind. bind looks up all seven
 * children by id and returns a binding only when none is missing. The toolbar is kept as its own
 * ToolbarBinding. The fields are fixed at construction.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The TextInputLayout that wraps emailInput. emailInput is looked up separately, so both ids
   * must exist in the layout.
   */
  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final TextView resetPasswordHeader;

  @NonNull
  public final MaterialButton sendButton;

  /**
   * Typed as MaterialSwitch, so its checked state is read through the CompoundButton API.
   */
  @NonNull
  public final MaterialSwitch sendSmsCheckbox;

  private FragmentResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout emailContainer, @NonNull TextInputEditText emailInput,
      @NonNull ToolbarBinding nimToolbar, @NonNull ProgressIndicator progressIndicator,
      @NonNull TextView resetPasswordHeader, @NonNull MaterialButton sendButton,
      @NonNull MaterialSwitch sendSmsCheckbox) {
    this.rootView = rootView;
    this.emailContainer = emailContainer;
    this.emailInput = emailInput;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.resetPasswordHeader = resetPasswordHeader;
    this.sendButton = sendButton;
    this.sendSmsCheckbox = sendSmsCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root itself. The add below happens only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below with its id.
    int id;
    // Lookups run in field order and stop at the first null; id then still holds that view's id
    // for the message. Example: with no sendButton in the layout, id is R.id.sendButton when the
    // break leaves the block, and sendSmsCheckbox is never looked up.
    missingId: {
      id = R.id.emailContainer;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // An include root, fetched as a plain View and wrapped by ToolbarBinding.bind only after the
      // null check.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.resetPasswordHeader;
      TextView resetPasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordHeader == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendSmsCheckbox;
      MaterialSwitch sendSmsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsCheckbox == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new FragmentResetPasswordBinding((RelativeLayout) rootView, emailContainer, emailInput,
          binding_nimToolbar, progressIndicator, resetPasswordHeader, sendButton, sendSmsCheckbox);
    }
    // Only reached through a break, so id is the missing view's id. getResourceName gives its
    // readable name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Gives typed access to the six views of the new-password screen, one of which is wrapped in a
 * nested toolbar binding. Both inflate overloads end in bind, which looks each view up by id in a
 * fixed order and builds the binding only when every lookup succeeds. The first view it cannot
 * find stops the lookup and is reported by resource name in a NullPointerException.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentEnterNewPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the included toolbar's own binding, not the toolbar's root view; it is built from the
   * found view by ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final TextView passwordDescription;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final MaterialButton sendButton;

  private FragmentEnterNewPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull TextView passwordDescription,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull ProgressIndicator progressIndicator, @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.passwordDescription = passwordDescription;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.progressIndicator = progressIndicator;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with the parent used only for layout params; attaching is
    // a separate step, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_enter_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterNewPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the throw while id still holds
    // the id being searched, so the message names the first missing view in lookup order.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped right after its null check, so a missing toolbar is reported before
      // any later view is looked up.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.passwordDescription;
      TextView passwordDescription = ViewBindings.findChildViewById(rootView, id);
      if (passwordDescription == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and it runs only after all six children have been
      // found.
      return new FragmentEnterNewPasswordBinding((RelativeLayout) rootView, binding_nimToolbar,
          passwordDescription, passwordInput, passwordLayout, progressIndicator, sendButton);
    }
    // getResourceName gives the form package:type/entry, so a missing send button yields a message
    // ending in id/sendButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

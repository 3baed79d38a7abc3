/*
 * Binds the views of the add-voucher layout to typed fields, so callers reach them without
 * repeated lookups. A caller either inflates the layout through one of the inflate methods, which
 * both end in bind, or passes an already inflated root straight to bind. bind resolves each
 * required child id in turn and wraps the included toolbar in its own binding. Only then does it
 * call the private constructor, so a constructed instance has every field set. A missing child
 * stops the process with a NullPointerException that names that id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class AddVoucherBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot. It is the same view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addVoucherButton;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeInputContainer;

  /**
   * Holds the binding of the included toolbar layout, not the raw view found under the nimToolbar
   * id.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ScrollView voucherContent;

  @NonNull
  public final TextView voucherDescription;

  private AddVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addVoucherButton, @NonNull TextInputEditText codeInput,
      @NonNull TextInputLayout codeInputContainer, @NonNull ToolbarBinding nimToolbar,
      @NonNull ProgressIndicator progressIndicator, @NonNull ScrollView voucherContent,
      @NonNull TextView voucherDescription) {
    this.rootView = rootView;
    this.addVoucherButton = addVoucherButton;
    this.codeInput = codeInput;
    this.codeInputContainer = codeInputContainer;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.voucherContent = voucherContent;
    this.voucherDescription = voucherDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view, so bind works on it rather than
    // on parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_add_voucher, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddVoucherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it at the first view
    // found missing. Lookups run in field order: if codeInput and voucherDescription are both
    // absent, the message names codeInput.
    missingId: {
      id = R.id.addVoucherButton;
      MaterialButton addVoucherButton = ViewBindings.findChildViewById(rootView, id);
      if (addVoucherButton == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeInputContainer;
      TextInputLayout codeInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeInputContainer == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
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

      id = R.id.voucherContent;
      ScrollView voucherContent = ViewBindings.findChildViewById(rootView, id);
      if (voucherContent == null) {
        break missingId;
      }

      id = R.id.voucherDescription;
      TextView voucherDescription = ViewBindings.findChildViewById(rootView, id);
      if (voucherDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new AddVoucherBinding((ConstraintLayout) rootView, addVoucherButton, codeInput,
          codeInputContainer, binding_nimToolbar, progressIndicator, voucherContent,
          voucherDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

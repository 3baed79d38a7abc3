/*
 * Connects fragment_reg_verification to typed fields. Both inflate overloads build the tree
 * without attaching it and pass the root to bind. bind looks up nine required children in a fixed
 * order and wraps nimToolbar and noCodeText in bindings for their included layouts. The first
 * missing child stops the scan with a NullPointerException that names its resource id. The root
 * must be a ConstraintLayout.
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

import app.binding2.InformationBoxCardBinding;
import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;
import se.tormevik.washington.view.RegisterNumberCodeInputView;

public final class RegVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RegisterNumberCodeInputView is a project type. The lookup casts to it, so the XML element with
   * this id must match.
   */
  @NonNull
  public final RegisterNumberCodeInputView codeInput;

  @NonNull
  public final MaterialTextView codeInputLabel;

  /**
   * Declared as a plain TextView, unlike the MaterialTextView fields around it. The cast at lookup
   * follows these declared types.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialTextView infoText;

  @NonNull
  public final MaterialTextView infoTextNumber;

  /**
   * Holds a ToolbarBinding from app.binding2 built on the found child. Its views are reached
   * through that wrapper.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialButton noCodeButton;

  /**
   * Holds an InformationBoxCardBinding, not a view. Anything inside it is reached through that
   * wrapper's own fields.
   */
  @NonNull
  public final InformationBoxCardBinding noCodeText;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Private; only bind creates instances. codeInputLabel, errorText, infoText and infoTextNumber
   * are adjacent text views, so the argument order must match or the wrong views get bound without
   * a compile error.
   */
  private RegVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RegisterNumberCodeInputView codeInput, @NonNull MaterialTextView codeInputLabel,
      @NonNull TextView errorText, @NonNull MaterialTextView infoText,
      @NonNull MaterialTextView infoTextNumber, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialButton noCodeButton, @NonNull InformationBoxCardBinding noCodeText,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeInputLabel = codeInputLabel;
    this.errorText = errorText;
    this.infoText = infoText;
    this.infoTextNumber = infoTextNumber;
    this.nimToolbar = nimToolbar;
    this.noCodeButton = noCodeButton;
    this.noCodeText = noCodeText;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means root layout_ attributes that need a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_reg_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegVerificationBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out of this labeled block with id naming the child that was not
    // found.
    missingId: {
      id = R.id.codeInput;
      // findChildViewById searches below rootView and returns a generic type, so this line casts.
      // A view of another class under this id throws ClassCastException.
      RegisterNumberCodeInputView codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeInputLabel;
      MaterialTextView codeInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLabel == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.infoText;
      MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoTextNumber;
      MaterialTextView infoTextNumber = ViewBindings.findChildViewById(rootView, id);
      if (infoTextNumber == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar wrapper is built as soon as its view is found, before the later lookups run.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.noCodeButton;
      MaterialButton noCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (noCodeButton == null) {
        break missingId;
      }

      id = R.id.noCodeText;
      View noCodeText = ViewBindings.findChildViewById(rootView, id);
      if (noCodeText == null) {
        break missingId;
      }
      // Wraps the included information box. Only the wrapper is passed on, not the raw view.
      InformationBoxCardBinding binding_noCodeText = InformationBoxCardBinding.bind(noCodeText);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. Only the root is cast here.
      return new RegVerificationBinding((ConstraintLayout) rootView, codeInput, codeInputLabel,
          errorText, infoText, infoTextNumber, binding_nimToolbar, noCodeButton, binding_noCodeText,
          progressIndicator);
    }
    // For example, a missing noCodeButton gives a message ending in package:id/noCodeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

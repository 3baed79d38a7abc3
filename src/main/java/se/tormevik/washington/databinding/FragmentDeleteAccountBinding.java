/*
 * Gives typed access to the views of the fragment_delete_account layout. inflate builds the view
 * tree and passes its root to bind, which finds each required child by id and wraps the included
 * toolbar in its own ToolbarBinding. An instance is created only when every lookup succeeds;
 * otherwise bind throws, naming the first id it could not find. All fields are final and set once
 * in the private constructor, so a binding always refers to the views found at bind time.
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

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;

@SuppressWarnings("unused")
public final class FragmentDeleteAccountBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText confirmEmailDeleteAccountEditText;

  @NonNull
  public final ScrollView contentFrame;

  @NonNull
  public final MaterialButton deleteAccountContinueButton;

  @NonNull
  public final TextView deleteAccountHeader;

  @NonNull
  public final TextView description;

  /**
   * Holds a nested binding rather than a view; bind builds it from the included toolbar's root
   * view.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  private FragmentDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText confirmEmailDeleteAccountEditText,
      @NonNull ScrollView contentFrame, @NonNull MaterialButton deleteAccountContinueButton,
      @NonNull TextView deleteAccountHeader, @NonNull TextView description,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.confirmEmailDeleteAccountEditText = confirmEmailDeleteAccountEditText;
    this.contentFrame = contentFrame;
    this.deleteAccountContinueButton = deleteAccountContinueButton;
    this.deleteAccountHeader = deleteAccountHeader;
    this.description = description;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params, and the addView call
    // below does the attaching, only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null check breaks out of this labeled block to the throw below, so the constructor runs
    // only after all six lookups succeed.
    missingId: {
      id = R.id.confirmEmailDeleteAccountEditText;
      TextInputEditText confirmEmailDeleteAccountEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailDeleteAccountEditText == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      ScrollView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.deleteAccountContinueButton;
      MaterialButton deleteAccountContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountContinueButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountHeader;
      TextView deleteAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountHeader == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Looked up as a plain View and then passed to ToolbarBinding.bind, which looks up the
      // toolbar's own children.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      return new FragmentDeleteAccountBinding((ConstraintLayout) rootView,
          confirmEmailDeleteAccountEditText, contentFrame, deleteAccountContinueButton,
          deleteAccountHeader, description, binding_nimToolbar);
    }
    // id still holds the last id tried; if description were missing, the message would carry the
    // resource name of R.id.description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the account_form_item layout. The root is itself the TextInputLayout, and the
 * edit text inside it is found by id. inflate builds the layout detached, adds it to the parent
 * only when asked, then passes it to bind. bind throws a NullPointerException naming the resource
 * when the edit text cannot be found.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.ostgotatrafiken.washington.R;

/**
 * Typed handles to the views of the account_form_item layout (one field of an organisation
 * payment account form).
 */
public final class AccountFormItemBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Points to the same object as rootView, because bind passes the root in for both.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputEditText editText;

  private AccountFormItemBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.textInputLayout = textInputLayout;
    this.editText = editText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout params without attaching, so the value
    // returned is the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.account_form_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFormItemBinding bind(@NonNull View rootView) {
    int id = R.id.editText;
    TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
    if (editText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's root is a TextInputLayout. Any other root type throws
    // ClassCastException.
    TextInputLayout textInputLayout = (TextInputLayout) rootView;
    return new AccountFormItemBinding(textInputLayout, textInputLayout, editText);
  }
}

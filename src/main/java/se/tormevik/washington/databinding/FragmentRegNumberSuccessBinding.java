/*
 * Holds typed references to the views of the fragment_reg_number_success layout, whose root must
 * be a ConstraintLayout. inflate builds the tree and hands its root to bind. bind looks up each
 * required child by id and throws with the resource name of the first one absent. The included
 * toolbar is not kept as a raw view: its view is passed to ToolbarBinding.bind, and the resulting
 * nested binding is stored instead.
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
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;

public final class FragmentRegNumberSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Nested binding for an included layout; its inner views are reached through this object, not as
   * fields here.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialButton numberRegistrationDoneButton;

  @NonNull
  public final MaterialTextView numberTitle;

  @NonNull
  public final MaterialButton registerEmailAddressButton;

  private FragmentRegNumberSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull MaterialButton numberRegistrationDoneButton,
      @NonNull MaterialTextView numberTitle, @NonNull MaterialButton registerEmailAddressButton) {
    this.root = rootView;
    this.nimToolbar = nimToolbar;
    this.numberRegistrationDoneButton = numberRegistrationDoneButton;
    this.numberTitle = numberTitle;
    this.registerEmailAddressButton = registerEmailAddressButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentRegNumberSuccessBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // Only a break leaves this block, because its final statement returns.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(view, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view. Any
      // exception it throws propagates out of this bind unchanged.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.numberRegistrationDoneButton;
      MaterialButton numberRegistrationDoneButton = ViewBindings.findChildViewById(view, id);
      if (numberRegistrationDoneButton == null) {
        break missingId;
      }

      id = R.id.numberTitle;
      MaterialTextView numberTitle = ViewBindings.findChildViewById(view, id);
      if (numberTitle == null) {
        break missingId;
      }

      id = R.id.registerEmailAddressButton;
      MaterialButton registerEmailAddressButton = ViewBindings.findChildViewById(view, id);
      if (registerEmailAddressButton == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new FragmentRegNumberSuccessBinding((ConstraintLayout) view, binding_nimToolbar,
          numberRegistrationDoneButton, numberTitle, registerEmailAddressButton);
    }
    // Turns the int id into its full resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentRegNumberSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegNumberSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root rather than the parent.
    // Passing the parent still gives that root layout params from it.
    View root = inflater.inflate(R.layout.fragment_reg_number_success, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

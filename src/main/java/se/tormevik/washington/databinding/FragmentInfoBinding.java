/*
 * Binds the fragment_info layout, a ConstraintLayout holding an info text view and an included
 * toolbar. bind checks the text first. It then finds the toolbar view and wraps it with
 * ToolbarBinding.bind, storing that nested binding rather than the raw view. Both inflate
 * overloads end in bind, so both paths apply the same checks.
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

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoText;

  /**
   * Holds the nested binding for the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  private FragmentInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView infoText,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters; attaching happens below, and attachToParent with
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If both infoText and nimToolbar are missing, id still holds infoText's id at the break, so
    // only that one is named.
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Looked up as a plain View because its children are bound through ToolbarBinding, not here.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The root must be a ConstraintLayout or this cast throws.
      return new FragmentInfoBinding((ConstraintLayout) rootView, infoText, binding_nimToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

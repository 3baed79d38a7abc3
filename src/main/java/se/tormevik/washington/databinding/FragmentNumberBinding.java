/*
 * Holds typed references to the views of the number screen layout: a change button, three text
 * views, a toolbar and a heading-and-text card. Both inflate overloads pass the inflated root to
 * bind. bind checks six ids in a fixed order and wraps the toolbar and card views in their own
 * bindings. It returns a filled instance, or throws for the first id that cannot be found.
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

public final class FragmentNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changeNumberButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialTextView numberInfoText;

  @NonNull
  public final HeadingAndTextCardBinding numberItem;

  @NonNull
  public final MaterialTextView numberItemTitle;

  @NonNull
  public final MaterialTextView numberTitle;

  private FragmentNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changeNumberButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialTextView numberInfoText, @NonNull HeadingAndTextCardBinding numberItem,
      @NonNull MaterialTextView numberItemTitle, @NonNull MaterialTextView numberTitle) {
    this.rootView = rootView;
    this.changeNumberButton = changeNumberButton;
    this.nimToolbar = nimToolbar;
    this.numberInfoText = numberInfoText;
    this.numberItem = numberItem;
    this.numberItemTitle = numberItemTitle;
    this.numberTitle = numberTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container; use the
    // three-argument form when the result will sit inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and with a parent so it gets that parent's layout params; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNumberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first miss, so if numberInfoText and
    // numberTitle are both absent, the exception names numberInfoText only.
    missingId: {
      id = R.id.changeNumberButton;
      MaterialButton changeNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested toolbar binding is built as soon as its view is found, before later ids are
      // checked, so a miss further down discards it along with everything else.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.numberInfoText;
      MaterialTextView numberInfoText = ViewBindings.findChildViewById(rootView, id);
      if (numberInfoText == null) {
        break missingId;
      }

      id = R.id.numberItem;
      View numberItem = ViewBindings.findChildViewById(rootView, id);
      if (numberItem == null) {
        break missingId;
      }
      // The card view is found as a plain View and handed to its own binding, which owns the
      // heading and text children inside it.
      HeadingAndTextCardBinding binding_numberItem = HeadingAndTextCardBinding.bind(numberItem);

      id = R.id.numberItemTitle;
      MaterialTextView numberItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberItemTitle == null) {
        break missingId;
      }

      id = R.id.numberTitle;
      MaterialTextView numberTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentNumberBinding((ConstraintLayout) rootView, changeNumberButton,
          binding_nimToolbar, numberInfoText, binding_numberItem, numberItemTitle, numberTitle);
    }
    // Only a break reaches this point; id still holds the failed lookup's id, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

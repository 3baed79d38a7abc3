/*
 * Exposes the views of the pay_ex_card layout: a LinearLayout root with an included toolbar, a
 * card-name field, and save and remove buttons. bind finds them by id in a fixed order and wraps
 * the toolbar include in its own ToolbarBinding. It gives up at the first lookup that returns null
 * and throws a NullPointerException naming that resource. inflate builds the layout unattached,
 * adds it to the parent only when asked, then binds it.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

/**
 * Typed handles to the views of the pay_ex_card layout (the saved card's edit screen).
 */
public final class PayExCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final EditText cardName;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button removeButton;

  private PayExCardBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbarInclude,
      @NonNull EditText cardName, @NonNull Button saveButton, @NonNull Button removeButton) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.cardName = cardName;
    this.saveButton = saveButton;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayExCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.pay_ex_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayExCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup, so after a break it names the view that could not be found.
      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included toolbar is wrapped in its binding as soon as it is found, before the card
      // field and buttons are looked up.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.cardName;
      EditText cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException.
      return new PayExCardBinding((LinearLayout) rootView, binding_toolbarInclude, cardName,
          saveButton, removeButton);
    }
    // Only a break reaches this line. The resource name of the failed id becomes the message of
    // the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

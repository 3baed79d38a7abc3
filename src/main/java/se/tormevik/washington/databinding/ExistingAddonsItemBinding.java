/*
 * Holds typed references to the three text views of an add-on item whose root is a
 * ConstraintLayout. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up each child by id in a fixed order. It either returns a binding holding all of them
 * or throws, naming the first id it could not find. The fields are set once in the constructor and
 * are never reassigned.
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

import se.ostgotatrafiken.washington.R;

public final class ExistingAddonsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addonDescription;

  @NonNull
  public final TextView addonEndTime;

  @NonNull
  public final TextView counter;

  private ExistingAddonsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addonDescription, @NonNull TextView addonEndTime,
      @NonNull TextView counter) {
    this.rootView = rootView;
    this.addonDescription = addonDescription;
    this.addonEndTime = addonEndTime;
    this.counter = counter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExistingAddonsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExistingAddonsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.existing_addons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExistingAddonsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are looked up in declaration order, so if both addonEndTime and counter are missing,
    // the error names addonEndTime.
    missingId: {
      id = R.id.addonDescription;
      TextView addonDescription = ViewBindings.findChildViewById(rootView, id);
      if (addonDescription == null) {
        break missingId;
      }

      id = R.id.addonEndTime;
      TextView addonEndTime = ViewBindings.findChildViewById(rootView, id);
      if (addonEndTime == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      // The cast assumes the root of the bound tree is a ConstraintLayout. Any other root type
      // throws ClassCastException here, after all the children were found.
      return new ExistingAddonsItemBinding((ConstraintLayout) rootView, addonDescription,
          addonEndTime, counter);
    }
    // id still holds the last value assigned before the break, which is the missing one.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the heading_and_text_card_item layout to typed fields. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up the one required child and wraps it in a
 * HeadingAndTextItemBinding built from that child. Every instance therefore comes out of the same
 * lookup and fails the same way.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class HeadingAndTextCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final HeadingAndTextItemBinding settingsItem;

  /**
   * Private, so an instance can only come from bind. bind supplies the root together with the
   * already-built nested binding.
   */
  private HeadingAndTextCardBinding(@NonNull MaterialCardView rootView,
      @NonNull HeadingAndTextItemBinding settingsItem) {
    this.rootView = rootView;
    this.settingsItem = settingsItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadingAndTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout_ attributes that need a parent to be resolved are not applied to
    // the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadingAndTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, though a non-null parent still
    // supplies layout params. Attaching is done explicitly below. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.heading_and_text_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadingAndTextCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.settingsItem;
      // The search starts at rootView, so settingsItem may sit at any depth below the root.
      View settingsItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsItem == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_settingsItem = HeadingAndTextItemBinding.bind(settingsItem);

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new HeadingAndTextCardBinding((MaterialCardView) rootView, binding_settingsItem);
    }
    // getResourceName turns the numeric id into a name of the form package:id/settingsItem, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is a MaterialCardView that holds an included information box, and
 * gives typed access to both. Callers either use an inflate overload, which ends in bind, or call
 * bind on a view that already exists. bind finds the nested box, binds it as its own
 * InformationBoxBinding, and only then builds the holder.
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
import app.binding2.InformationBoxBinding;

public final class InformationBoxCardTopSpacingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final InformationBoxBinding informationBox;

  @NonNull
  public final MaterialCardView card;

  /**
   * Private, so every instance comes from bind, which has already found each required view.
   */
  private InformationBoxCardTopSpacingBinding(@NonNull MaterialCardView rootView,
      @NonNull InformationBoxBinding informationBox, @NonNull MaterialCardView card) {
    this.rootView = rootView;
    this.informationBox = informationBox;
    this.card = card;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBoxCardTopSpacingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationBoxCardTopSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // parameters and the view is added by hand below. When attachToParent is true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(R.layout.information_box_card_top_spacing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationBoxCardTopSpacingBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.informationBox;
      View informationBox = ViewBindings.findChildViewById(rootView, id);
      if (informationBox == null) {
        break missingId;
      }
      // The found subtree goes to InformationBoxBinding.bind, and the field stores that binding
      // object, not the raw view.
      InformationBoxBinding binding_informationBox = InformationBoxBinding.bind(informationBox);

      // card is the root itself cast, not a looked-up child, so card and getRoot() return the same
      // object. A root of another class throws ClassCastException here.
      MaterialCardView card = (MaterialCardView) rootView;

      return new InformationBoxCardTopSpacingBinding((MaterialCardView) rootView,
          binding_informationBox, card);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view by its readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the nim_list_entry layout: a ConstraintLayout root with a header text, a description text
 * and an image. bind searches under the root for the three ids in turn and builds the binding only
 * when all are found. The order is description, then header, then image. The first one missing
 * stops the search, and its resource name goes into a NullPointerException. inflate creates the
 * layout and routes it through the same bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class NimListEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nimEntryDescriptionText;

  @NonNull
  public final TextView nimEntryHeaderText;

  @NonNull
  public final ImageView nimEntryImage;

  private NimListEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nimEntryDescriptionText, @NonNull TextView nimEntryHeaderText,
      @NonNull ImageView nimEntryImage) {
    this.rootView = rootView;
    this.nimEntryDescriptionText = nimEntryDescriptionText;
    this.nimEntryHeaderText = nimEntryHeaderText;
    this.nimEntryImage = nimEntryImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimListEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimListEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters. attachToParent true needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.nim_list_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimListEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Because id is reassigned before each lookup, a break reports the view that was just missed.
    // If nimEntryHeaderText is absent, nimEntryImage is never looked up.
    missingId: {
      id = R.id.nimEntryDescriptionText;
      TextView nimEntryDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (nimEntryDescriptionText == null) {
        break missingId;
      }

      id = R.id.nimEntryHeaderText;
      TextView nimEntryHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (nimEntryHeaderText == null) {
        break missingId;
      }

      id = R.id.nimEntryImage;
      ImageView nimEntryImage = ViewBindings.findChildViewById(rootView, id);
      if (nimEntryImage == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a ConstraintLayout.
      return new NimListEntryBinding((ConstraintLayout) rootView, nimEntryDescriptionText,
          nimEntryHeaderText, nimEntryImage);
    }
    // Converts the int id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

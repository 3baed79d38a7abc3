/*
 * Binds an available add-on card: the root is a MaterialCardView containing a header container,
 * header and description text views, and a LinearLayout named addonTypes. inflate creates the
 * views from the item_available_addon layout and passes them to bind. bind must find all four
 * children by id before it builds the binding, whose fields are final.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class ItemAvailableAddonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView addonTypeDescription;

  @NonNull
  public final TextView addonTypeHeader;

  @NonNull
  public final LinearLayout addonTypes;

  @NonNull
  public final LinearLayout headerContainer;

  private ItemAvailableAddonBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView addonTypeDescription, @NonNull TextView addonTypeHeader,
      @NonNull LinearLayout addonTypes, @NonNull LinearLayout headerContainer) {
    this.rootView = rootView;
    this.addonTypeDescription = addonTypeDescription;
    this.addonTypeHeader = addonTypeHeader;
    this.addonTypes = addonTypes;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvailableAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvailableAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout root, not the parent, comes back from inflate.
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_available_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvailableAddonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The four ids are tried in a fixed order, and the first one absent from the tree stops the
    // lookup. If addonTypes and headerContainer are both gone, only addonTypes is reported.
    missingId: {
      id = R.id.addonTypeDescription;
      TextView addonTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (addonTypeDescription == null) {
        break missingId;
      }

      id = R.id.addonTypeHeader;
      TextView addonTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (addonTypeHeader == null) {
        break missingId;
      }

      id = R.id.addonTypes;
      LinearLayout addonTypes = ViewBindings.findChildViewById(rootView, id);
      if (addonTypes == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView. A tree with a different root type
      // fails with ClassCastException instead of the missing-view error.
      return new ItemAvailableAddonBinding((MaterialCardView) rootView, addonTypeDescription,
          addonTypeHeader, addonTypes, headerContainer);
    }
    // This line is reached only after a break, so id is the resource id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

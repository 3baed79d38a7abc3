/*
 * Binds the wallet_entry_ongoing_purchase layout, whose root is a MaterialCardView holding two
 * image views, an icon and an oval. Both inflate overloads end in bind, which looks up the icon
 * and then the oval by id. It builds the holder only when both images are present, and otherwise
 * throws a NullPointerException with the missing id's resource name.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class WalletEntryOngoingPurchaseBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ongoingPurchaseIcon;

  @NonNull
  public final ImageView ongoingPurchaseOval;

  private WalletEntryOngoingPurchaseBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ongoingPurchaseIcon, @NonNull ImageView ongoingPurchaseOval) {
    this.rootView = rootView;
    this.ongoingPurchaseIcon = ongoingPurchaseIcon;
    this.ongoingPurchaseOval = ongoingPurchaseOval;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryOngoingPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryOngoingPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned root is always the card itself; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.wallet_entry_ongoing_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryOngoingPurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ongoingPurchaseIcon;
      // The icon is checked first, so if both images are missing the error names
      // ongoingPurchaseIcon.
      ImageView ongoingPurchaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ongoingPurchaseIcon == null) {
        break missingId;
      }

      id = R.id.ongoingPurchaseOval;
      ImageView ongoingPurchaseOval = ViewBindings.findChildViewById(rootView, id);
      if (ongoingPurchaseOval == null) {
        break missingId;
      }

      // The layout root must be a MaterialCardView, otherwise this cast throws ClassCastException.
      return new WalletEntryOngoingPurchaseBinding((MaterialCardView) rootView,
          ongoingPurchaseIcon, ongoingPurchaseOval);
    }
    // id holds the first id that was not found, either the icon's or the oval's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

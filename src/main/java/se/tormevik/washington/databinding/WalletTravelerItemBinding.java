/*
 * Binds one traveler row in the wallet: a LinearLayout root with two text views, one for a count
 * and one for a traveler type. inflate builds wallet_traveler_item and passes the root to bind.
 * bind looks up both children by ID and throws, naming the first missing one.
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

import se.ostgotatrafiken.washington.R;

public final class WalletTravelerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView travelerCount;

  /**
   * travellerType is spelled with a double l to match R.id.travellerType, while travelerCount uses
   * a single l. Each name follows its own ID.
   */
  @NonNull
  public final TextView travellerType;

  private WalletTravelerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView travelerCount, @NonNull TextView travellerType) {
    this.rootView = rootView;
    this.travelerCount = travelerCount;
    this.travellerType = travellerType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletTravelerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is then added to it with
   * addView.
   */
  @NonNull
  public static WalletTravelerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_traveler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletTravelerItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.travelerCount;
      TextView travelerCount = ViewBindings.findChildViewById(rootView, id);
      if (travelerCount == null) {
        break missingId;
      }

      id = R.id.travellerType;
      TextView travellerType = ViewBindings.findChildViewById(rootView, id);
      if (travellerType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed. A root of the wrong type
      // therefore surfaces as ClassCastException, not as the missing-view message.
      return new WalletTravelerItemBinding((LinearLayout) rootView, travelerCount, travellerType);
    }
    // If travelerCount is found but travellerType is not, id still holds R.id.travellerType, and
    // that entry name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

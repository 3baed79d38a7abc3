/*
 * Binds the wallet_entry_booking layout: a ConstraintLayout root with a card view, an arrow image
 * and four text views for header, title, indicator and badge. bind looks up the six children under
 * the root in field order and returns a binding only when every one is present. Otherwise it
 * throws a NullPointerException naming the first id not found. Both inflate overloads create the
 * layout and go through bind. The binding's references are final and stay fixed after
 * construction.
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

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class WalletEntryBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView walletAdapterArrow;

  @NonNull
  public final MaterialCardView walletAdapterCardView;

  @NonNull
  public final TextView walletAdapterHeader;

  @NonNull
  public final TextView walletAdapterIndicator;

  @NonNull
  public final TextView walletAdapterIndicatorBadge;

  @NonNull
  public final TextView walletAdapterTitle;

  private WalletEntryBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView walletAdapterArrow, @NonNull MaterialCardView walletAdapterCardView,
      @NonNull TextView walletAdapterHeader, @NonNull TextView walletAdapterIndicator,
      @NonNull TextView walletAdapterIndicatorBadge, @NonNull TextView walletAdapterTitle) {
    this.rootView = rootView;
    this.walletAdapterArrow = walletAdapterArrow;
    this.walletAdapterCardView = walletAdapterCardView;
    this.walletAdapterHeader = walletAdapterHeader;
    this.walletAdapterIndicator = walletAdapterIndicator;
    this.walletAdapterIndicatorBadge = walletAdapterIndicatorBadge;
    this.walletAdapterTitle = walletAdapterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for its layout parameters; the addView below does the attaching
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_entry_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryBookingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // id is set before each search, so breaking out leaves it on the missing view. If
    // walletAdapterHeader is absent, the arrow and card view were found, and the indicator, badge
    // and title are never searched for.
    missingId: {
      id = R.id.walletAdapterArrow;
      ImageView walletAdapterArrow = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterArrow == null) {
        break missingId;
      }

      id = R.id.walletAdapterCardView;
      MaterialCardView walletAdapterCardView = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterCardView == null) {
        break missingId;
      }

      id = R.id.walletAdapterHeader;
      TextView walletAdapterHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterHeader == null) {
        break missingId;
      }

      id = R.id.walletAdapterIndicator;
      TextView walletAdapterIndicator = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterIndicator == null) {
        break missingId;
      }

      id = R.id.walletAdapterIndicatorBadge;
      TextView walletAdapterIndicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterIndicatorBadge == null) {
        break missingId;
      }

      id = R.id.walletAdapterTitle;
      TextView walletAdapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterTitle == null) {
        break missingId;
      }

      // Reached only with all six children found; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new WalletEntryBookingBinding((ConstraintLayout) rootView, walletAdapterArrow,
          walletAdapterCardView, walletAdapterHeader, walletAdapterIndicator,
          walletAdapterIndicatorBadge, walletAdapterTitle);
    }
    // getResourceName maps the numeric id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

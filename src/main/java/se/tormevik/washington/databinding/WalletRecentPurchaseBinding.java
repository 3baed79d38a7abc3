/*
 * Binds the wallet_entry_recent_ticket_purchase layout, a ConstraintLayout holding a card, a
 * button and six text views, to typed fields so callers need no repeated lookups. inflate creates
 * the layout unattached, attaches it on request and hands the root to bind. bind looks up all
 * eight ids in a fixed order and either returns a binding with every field set or throws
 * NullPointerException naming the first id not found. No state is kept beyond these final fields.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class WalletRecentPurchaseBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot; it is cast to ConstraintLayout, so a layout with
   * another root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buyAgainButton;

  /**
   * The six text fields are typed as plain TextView, so a layout using a TextView subclass under
   * these ids still binds.
   */
  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final TextView stopsInfo;

  @NonNull
  public final TextView ticketType;

  @NonNull
  public final TextView travelerInfo;

  @NonNull
  public final MaterialCardView walletRecentPurchaseCard;

  @NonNull
  public final TextView walletRecentPurchaseHeader;

  @NonNull
  public final TextView zoneTitle;

  /**
   * Only bind calls this, after all eight lookups succeeded, so every field is non-null and fixed.
   */
  private WalletRecentPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buyAgainButton, @NonNull TextView extraInfo,
      @NonNull TextView stopsInfo, @NonNull TextView ticketType, @NonNull TextView travelerInfo,
      @NonNull MaterialCardView walletRecentPurchaseCard,
      @NonNull TextView walletRecentPurchaseHeader, @NonNull TextView zoneTitle) {
    this.rootView = rootView;
    this.buyAgainButton = buyAgainButton;
    this.extraInfo = extraInfo;
    this.stopsInfo = stopsInfo;
    this.ticketType = ticketType;
    this.travelerInfo = travelerInfo;
    this.walletRecentPurchaseCard = walletRecentPurchaseCard;
    this.walletRecentPurchaseHeader = walletRecentPurchaseHeader;
    this.zoneTitle = zoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletRecentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletRecentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; with attachToParent true the root is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wallet_entry_recent_ticket_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletRecentPurchaseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if zoneTitle is absent, the seven earlier lookups succeed but their views are
    // dropped, id holds R.id.zoneTitle at the break, and the exception names it.
    missingId: {
      id = R.id.buyAgainButton;
      // The lookup's result takes the variable's type, so a view other than a MaterialButton under
      // buyAgainButton throws ClassCastException instead of reaching the missing-id path.
      MaterialButton buyAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (buyAgainButton == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.stopsInfo;
      TextView stopsInfo = ViewBindings.findChildViewById(rootView, id);
      if (stopsInfo == null) {
        break missingId;
      }

      id = R.id.ticketType;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.travelerInfo;
      TextView travelerInfo = ViewBindings.findChildViewById(rootView, id);
      if (travelerInfo == null) {
        break missingId;
      }

      id = R.id.walletRecentPurchaseCard;
      MaterialCardView walletRecentPurchaseCard = ViewBindings.findChildViewById(rootView, id);
      if (walletRecentPurchaseCard == null) {
        break missingId;
      }

      id = R.id.walletRecentPurchaseHeader;
      TextView walletRecentPurchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletRecentPurchaseHeader == null) {
        break missingId;
      }

      id = R.id.zoneTitle;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast holds only if the layout root is a
      // ConstraintLayout.
      return new WalletRecentPurchaseBinding((ConstraintLayout) rootView, buyAgainButton, extraInfo,
          stopsInfo, ticketType, travelerInfo, walletRecentPurchaseCard, walletRecentPurchaseHeader,
          zoneTitle);
    }
    // getResourceName gives the package:type/entry name of the missing id, so the message is
    // readable; an id with no name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

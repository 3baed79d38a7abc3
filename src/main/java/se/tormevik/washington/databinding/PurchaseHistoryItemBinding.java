/*
 * Binds the purchase_history_item layout, a LinearLayout row with a MaterialCardView and several
 * other views. These are texts for ticket id, type, price, purchase date, traveler info and zone
 * title, a receipt selection checkbox and a send receipt button. bind resolves the nine children
 * in a fixed order and stops at the first missing one. Both inflate overloads feed the inflated
 * row into bind, and the card is bound as a field beside the texts.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import se.ostgotatrafiken.washington.R;

public final class PurchaseHistoryItemBinding implements ViewBinding {
  /**
   * The row root; getRoot narrows it to LinearLayout, which the cast in bind enforces.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the layout id named id, not ticketId, so this field name and its layout id differ.
   */
  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView purchaseDate;

  /**
   * Required by bind like every other view; a row layout without this checkbox cannot be bound.
   */
  @NonNull
  public final MaterialCheckBox selectReceiptCheckBox;

  @NonNull
  public final MaterialButton sendReceiptButton;

  @NonNull
  public final TextView ticketType;

  @NonNull
  public final TextView travelerInfo;

  /**
   * Found by searching below the root, so the card is a descendant of the LinearLayout, not the
   * root itself.
   */
  @NonNull
  public final MaterialCardView walletRecentPurchaseCard;

  @NonNull
  public final TextView zoneTitle;

  private PurchaseHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ticketId,
      @NonNull TextView price, @NonNull TextView purchaseDate,
      @NonNull MaterialCheckBox selectReceiptCheckBox, @NonNull MaterialButton sendReceiptButton,
      @NonNull TextView ticketType, @NonNull TextView travelerInfo,
      @NonNull MaterialCardView walletRecentPurchaseCard, @NonNull TextView zoneTitle) {
    this.rootView = rootView;
    this.ticketId = ticketId;
    this.price = price;
    this.purchaseDate = purchaseDate;
    this.selectReceiptCheckBox = selectReceiptCheckBox;
    this.sendReceiptButton = sendReceiptButton;
    this.ticketType = ticketType;
    this.travelerInfo = travelerInfo;
    this.walletRecentPurchaseCard = walletRecentPurchaseCard;
    this.zoneTitle = zoneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.purchase_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseHistoryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup uses the id named id while the local and field are called ticketId. A missing
      // view therefore reports the name id in the message, not ticketId.
      id = R.id.id;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.purchaseDate;
      TextView purchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDate == null) {
        break missingId;
      }

      id = R.id.selectReceiptCheckBox;
      MaterialCheckBox selectReceiptCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectReceiptCheckBox == null) {
        break missingId;
      }

      id = R.id.sendReceiptButton;
      MaterialButton sendReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReceiptButton == null) {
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

      // If only walletRecentPurchaseCard is absent, the first seven lookups succeed and the
      // message names it. A zoneTitle that is also missing goes unreported until the card is
      // present again.
      id = R.id.walletRecentPurchaseCard;
      MaterialCardView walletRecentPurchaseCard = ViewBindings.findChildViewById(rootView, id);
      if (walletRecentPurchaseCard == null) {
        break missingId;
      }

      id = R.id.zoneTitle;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new PurchaseHistoryItemBinding((LinearLayout) rootView, ticketId, price, purchaseDate,
          selectReceiptCheckBox, sendReceiptButton, ticketType, travelerInfo, walletRecentPurchaseCard,
          zoneTitle);
    }
    // Reports only the one id held when the block was left, never a list of all missing views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wallet_entry_buy_tickets layout: a ConstraintLayout holding a header TextView and
 * three MaterialCardViews exposed as first, second and third card. inflate creates the view tree,
 * optionally adds it to a parent and hands it to bind. bind finds the four children by id in a
 * fixed order. It returns a binding, or throws a NullPointerException naming the first id it could
 * not find.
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

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class WalletEntryBuyTicketsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three cards share one type and differ only by id, so the layout's ids alone decide which
   * card lands in which field.
   */
  @NonNull
  public final MaterialCardView walletAdapterFirstCard;

  @NonNull
  public final TextView walletAdapterHeader;

  @NonNull
  public final MaterialCardView walletAdapterSecondCard;

  @NonNull
  public final MaterialCardView walletAdapterThirdCard;

  private WalletEntryBuyTicketsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView walletAdapterFirstCard, @NonNull TextView walletAdapterHeader,
      @NonNull MaterialCardView walletAdapterSecondCard,
      @NonNull MaterialCardView walletAdapterThirdCard) {
    this.rootView = rootView;
    this.walletAdapterFirstCard = walletAdapterFirstCard;
    this.walletAdapterHeader = walletAdapterHeader;
    this.walletAdapterSecondCard = walletAdapterSecondCard;
    this.walletAdapterThirdCard = walletAdapterThirdCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryBuyTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; a caller that adds
    // it later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryBuyTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false, so inflate returns the layout's own root; attaching
    // happens via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wallet_entry_buy_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryBuyTicketsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: with walletAdapterHeader missing, the first card is found, id then becomes the
    // header id, and the break skips the return and goes to the throw.
    missingId: {
      id = R.id.walletAdapterFirstCard;
      MaterialCardView walletAdapterFirstCard = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterFirstCard == null) {
        break missingId;
      }

      id = R.id.walletAdapterHeader;
      TextView walletAdapterHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterHeader == null) {
        break missingId;
      }

      id = R.id.walletAdapterSecondCard;
      MaterialCardView walletAdapterSecondCard = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterSecondCard == null) {
        break missingId;
      }

      id = R.id.walletAdapterThirdCard;
      MaterialCardView walletAdapterThirdCard = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterThirdCard == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new WalletEntryBuyTicketsBinding((ConstraintLayout) rootView, walletAdapterFirstCard,
          walletAdapterHeader, walletAdapterSecondCard, walletAdapterThirdCard);
    }
    // getResourceName turns the failing numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

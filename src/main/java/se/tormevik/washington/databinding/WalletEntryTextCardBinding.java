/*
 * Holds typed references to the views of one wallet entry text card under a ConstraintLayout root:
 * an arrow image, top and bottom spacers, the card view, and four text views for header, title,
 * indicator and indicator badge. The inflate overloads build the tree and hand its root to bind.
 * bind requires every id to be present and of the expected class before building the object. No
 * nested bindings are involved, so every field is a plain view.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class WalletEntryTextCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView walletAdapterArrow;

  /**
   * Both spacers are required views even though a Space draws nothing; bind fails if either id is
   * missing.
   */
  @NonNull
  public final Space walletAdapterCardSpaceBottom;

  @NonNull
  public final Space walletAdapterCardSpaceTop;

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

  /**
   * Parameter names drop the walletAdapter prefix of the fields they fill. Four TextView and two
   * Space parameters sit side by side, so swapping, say, header and title still compiles and shows
   * text in the wrong view. Keep this order in step with the call in bind.
   */
  private WalletEntryTextCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull Space cardSpaceBottom, @NonNull Space cardSpaceTop,
      @NonNull MaterialCardView cardView, @NonNull TextView header, @NonNull TextView indicator,
      @NonNull TextView indicatorBadge, @NonNull TextView title) {
    this.rootView = rootView;
    this.walletAdapterArrow = arrow;
    this.walletAdapterCardSpaceBottom = cardSpaceBottom;
    this.walletAdapterCardSpaceTop = cardSpaceTop;
    this.walletAdapterCardView = cardView;
    this.walletAdapterHeader = header;
    this.walletAdapterIndicator = indicator;
    this.walletAdapterIndicatorBadge = indicatorBadge;
    this.walletAdapterTitle = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the returned view is the card root that bind
    // expects. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.wallet_entry_text_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryTextCardBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing ends the block with its id.
    int id;
    missingId: {
      id = R.id.walletAdapterArrow;
      // The lookup's generic type decides the class check: a view under walletAdapterArrow that is
      // not an ImageView throws ClassCastException here.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.walletAdapterCardSpaceBottom;
      Space cardSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardSpaceBottom == null) {
        break missingId;
      }

      id = R.id.walletAdapterCardSpaceTop;
      Space cardSpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (cardSpaceTop == null) {
        break missingId;
      }

      id = R.id.walletAdapterCardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.walletAdapterHeader;
      // header, indicator, indicatorBadge and title are all plain TextView lookups, told apart
      // only by id.
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.walletAdapterIndicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.walletAdapterIndicatorBadge;
      TextView indicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBadge == null) {
        break missingId;
      }

      id = R.id.walletAdapterTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast only after all eight children are found, so a missing child is reported
      // before a wrong root type.
      return new WalletEntryTextCardBinding((ConstraintLayout) rootView, arrow, cardSpaceBottom,
          cardSpaceTop, cardView, header, indicator, indicatorBadge, title);
    }
    // The message carries the full resource name of the last id tried, for example
    // walletAdapterTitle's name when the other seven were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wallet_entry_promoted_campaign_card layout, a MaterialCardView root that wraps one
 * included ticket-type item. bind finds the included view by id and passes it to
 * TicketTypeItemBinding.bind, then stores the returned nested holder. The card's content is
 * therefore reached through that nested holder's fields. Both inflate overloads end in bind, and
 * if the included view is missing, bind throws a NullPointerException naming
 * ticketTypePromotedCampaignCardContent.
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

public final class WalletEntryPromotedCampaignCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TicketTypeItemBinding ticketTypePromotedCampaignCardContent;

  private WalletEntryPromotedCampaignCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TicketTypeItemBinding ticketTypePromotedCampaignCardContent) {
    this.rootView = rootView;
    this.ticketTypePromotedCampaignCardContent = ticketTypePromotedCampaignCardContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryPromotedCampaignCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryPromotedCampaignCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; addView attaches the card when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.wallet_entry_promoted_campaign_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryPromotedCampaignCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ticketTypePromotedCampaignCardContent;
      // Only the root of the included item is found here; its inner views are resolved by the
      // nested bind on the next step.
      View ticketTypePromotedCampaignCardContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypePromotedCampaignCardContent == null) {
        break missingId;
      }
      // This nested bind runs only once the included root has been found, so a missing include is
      // reported by this class's message, not by TicketTypeItemBinding.
      TicketTypeItemBinding binding_ticketTypePromotedCampaignCardContent = TicketTypeItemBinding.bind(ticketTypePromotedCampaignCardContent);

      // The root must be a MaterialCardView, otherwise this cast throws ClassCastException.
      return new WalletEntryPromotedCampaignCardBinding((MaterialCardView) rootView,
          binding_ticketTypePromotedCampaignCardContent);
    }
    // With a single lookup, id at this point is always ticketTypePromotedCampaignCardContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

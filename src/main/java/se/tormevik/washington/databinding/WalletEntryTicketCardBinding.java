/*
 * Binds the wallet_entry_ticket_card layout, whose root is a ConstraintLayout, to typed fields,
 * including a nested binding for the sub-header section in place of a raw view. inflate builds the
 * tree and passes its root to bind. bind looks up the twenty-three required children in a fixed
 * order and builds the nested binding as soon as that section's view is found. The first missing
 * id ends the lookups with a NullPointerException that names it, so the private constructor only
 * ever receives views that were found.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.ticket.view.TicketTemplateAnimationView;

public final class WalletEntryTicketCardBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is separate from ticketCard, which is a MaterialCardView found
   * below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final LinearLayout cardHeader;

  @NonNull
  public final LinearLayout containerTimeTraveller;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView expiredLabel;

  @NonNull
  public final TextView expiredTime;

  @NonNull
  public final TextView expires;

  /**
   * A second ConstraintLayout nested inside the root; getRoot returns the outer one, never this.
   */
  @NonNull
  public final ConstraintLayout inactiveTicketView;

  @NonNull
  public final LinearLayout lentContainer;

  @NonNull
  public final TextView lentStatus;

  @NonNull
  public final TextView lentToDate;

  @NonNull
  public final TextView lentToText;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView logo;

  /**
   * Typed with the app's own view class, so the view under this id must be of that class or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TicketTemplateAnimationView pattern;

  @NonNull
  public final FrameLayout patternContainer;

  /**
   * Holds the binding built from the view found under the subHeader id, not that view itself.
   */
  @NonNull
  public final TicketSubheaderBinding subHeader;

  @NonNull
  public final MaterialCardView ticketCard;

  @NonNull
  public final ConstraintLayout ticketContent;

  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final LinearLayout travelerContainer;

  /**
   * Private; its only caller is bind, once every argument has been found.
   */
  private WalletEntryTicketCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activateButton, @NonNull LinearLayout cardHeader,
      @NonNull LinearLayout containerTimeTraveller, @NonNull TextView countdownText,
      @NonNull TextView detailsText, @NonNull TextView expiredLabel, @NonNull TextView expiredTime,
      @NonNull TextView expires, @NonNull ConstraintLayout inactiveTicketView,
      @NonNull LinearLayout lentContainer, @NonNull TextView lentStatus,
      @NonNull TextView lentToDate, @NonNull TextView lentToText, @NonNull ImageView lockIcon,
      @NonNull ImageView logo, @NonNull TicketTemplateAnimationView pattern,
      @NonNull FrameLayout patternContainer, @NonNull TicketSubheaderBinding subHeader,
      @NonNull MaterialCardView ticketCard, @NonNull ConstraintLayout ticketContent,
      @NonNull TextView ticketId, @NonNull TextView ticketTitle,
      @NonNull LinearLayout travelerContainer) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.cardHeader = cardHeader;
    this.containerTimeTraveller = containerTimeTraveller;
    this.countdownText = countdownText;
    this.detailsText = detailsText;
    this.expiredLabel = expiredLabel;
    this.expiredTime = expiredTime;
    this.expires = expires;
    this.inactiveTicketView = inactiveTicketView;
    this.lentContainer = lentContainer;
    this.lentStatus = lentStatus;
    this.lentToDate = lentToDate;
    this.lentToText = lentToText;
    this.lockIcon = lockIcon;
    this.logo = logo;
    this.pattern = pattern;
    this.patternContainer = patternContainer;
    this.subHeader = subHeader;
    this.ticketCard = ticketCard;
    this.ticketContent = ticketContent;
    this.ticketId = ticketId;
    this.ticketTitle = ticketTitle;
    this.travelerContainer = travelerContainer;
  }

  /**
   * Returns the outer ConstraintLayout that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryTicketCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static WalletEntryTicketCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the root rather than parent and use parent only for
    // layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.wallet_entry_ticket_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryTicketCardBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // Each break leaves this block with id still holding the id that was not found, so the message
    // names the first missing view in this lookup order.
    missingId: {
      id = R.id.activateButton;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.cardHeader;
      LinearLayout cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.containerTimeTraveller;
      LinearLayout containerTimeTraveller = ViewBindings.findChildViewById(rootView, id);
      if (containerTimeTraveller == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.detailsText;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.expiredLabel;
      TextView expiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiredLabel == null) {
        break missingId;
      }

      id = R.id.expiredTime;
      TextView expiredTime = ViewBindings.findChildViewById(rootView, id);
      if (expiredTime == null) {
        break missingId;
      }

      id = R.id.expires;
      TextView expires = ViewBindings.findChildViewById(rootView, id);
      if (expires == null) {
        break missingId;
      }

      id = R.id.inactiveTicketView;
      ConstraintLayout inactiveTicketView = ViewBindings.findChildViewById(rootView, id);
      if (inactiveTicketView == null) {
        break missingId;
      }

      id = R.id.lentContainer;
      LinearLayout lentContainer = ViewBindings.findChildViewById(rootView, id);
      if (lentContainer == null) {
        break missingId;
      }

      id = R.id.lentStatus;
      TextView lentStatus = ViewBindings.findChildViewById(rootView, id);
      if (lentStatus == null) {
        break missingId;
      }

      id = R.id.lentToDate;
      TextView lentToDate = ViewBindings.findChildViewById(rootView, id);
      if (lentToDate == null) {
        break missingId;
      }

      id = R.id.lentToText;
      TextView lentToText = ViewBindings.findChildViewById(rootView, id);
      if (lentToText == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.pattern;
      TicketTemplateAnimationView pattern = ViewBindings.findChildViewById(rootView, id);
      if (pattern == null) {
        break missingId;
      }

      id = R.id.patternContainer;
      FrameLayout patternContainer = ViewBindings.findChildViewById(rootView, id);
      if (patternContainer == null) {
        break missingId;
      }

      id = R.id.subHeader;
      // Looked up as a plain View because only the nested binding below depends on its contents.
      View subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }
      // Built before the later lookups run; if a later id is missing, this binding is simply
      // dropped along with the rest. If this call throws, its exception leaves bind unchanged and
      // the message below is never built.
      TicketSubheaderBinding binding_subHeader = TicketSubheaderBinding.bind(subHeader);

      id = R.id.ticketCard;
      MaterialCardView ticketCard = ViewBindings.findChildViewById(rootView, id);
      if (ticketCard == null) {
        break missingId;
      }

      id = R.id.ticketContent;
      ConstraintLayout ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticketId;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.ticketTitle;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.travelerContainer;
      LinearLayout travelerContainer = ViewBindings.findChildViewById(rootView, id);
      if (travelerContainer == null) {
        break missingId;
      }

      // Passes binding_subHeader in place of the subHeader view. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new WalletEntryTicketCardBinding((ConstraintLayout) rootView, activateButton, cardHeader,
          containerTimeTraveller, countdownText, detailsText, expiredLabel, expiredTime, expires,
          inactiveTicketView, lentContainer, lentStatus, lentToDate, lentToText, lockIcon, logo,
          pattern, patternContainer, binding_subHeader, ticketCard, ticketContent, ticketId,
          ticketTitle, travelerContainer);
    }
    // getResourceName gives the id's package:type/entry name. For example, a tree lacking only
    // logo passes fourteen checks, breaks at the fifteenth, and reports the logo id in the
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

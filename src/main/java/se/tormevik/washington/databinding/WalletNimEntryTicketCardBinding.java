/*
 * Gives typed access to the wallet_nim_entry_ticket_card layout: a ticket card whose containers,
 * texts and icon cover ticket title, type, id, travelers, zone, direction and transport mode,
 * lending details, a status area, an inactive-ticket view, a connect-ticket area and an activate
 * button. Both inflate methods end in bind, which looks up each of the twenty-one views by id in
 * field order. It builds the binding only when every lookup succeeds and otherwise throws, naming
 * the first id it could not find. It has no nested bindings, so containers such as ticketContent
 * and lentContainer are exposed as plain layouts next to their own child views.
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

/**
 * The constructor is private, so callers get instances only from bind or inflate, with all fields
 * non-null and fixed.
 */
public final class WalletNimEntryTicketCardBinding implements ViewBinding {
  /**
   * The layout's root view, which getRoot returns unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activateButton;

  /**
   * Exposed as a plain ConstraintLayout; its children, if any have ids in this list, are separate
   * fields, not reached through this one.
   */
  @NonNull
  public final ConstraintLayout connectTicketContainer;

  @NonNull
  public final TextView connectTicketLock;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView direction;

  @NonNull
  public final TextView expiredTime;

  /**
   * Typed as ConstraintLayout, so whatever view carries this id in the layout must be a
   * ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout inactiveTicketView;

  @NonNull
  public final LinearLayout lentContainer;

  @NonNull
  public final TextView lentStatus;

  @NonNull
  public final TextView lentToText;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final MaterialCardView ticketCard;

  @NonNull
  public final ConstraintLayout ticketContent;

  @NonNull
  public final TextView ticketId;

  /**
   * Exposed as a FrameLayout; ticketStatusInformation is looked up separately from the root, not
   * through this container.
   */
  @NonNull
  public final FrameLayout ticketStatusContainer;

  @NonNull
  public final TextView ticketStatusInformation;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView ticketType;

  @NonNull
  public final TextView transportMode;

  @NonNull
  public final TextView travelers;

  @NonNull
  public final TextView zoneType;

  /**
   * Stores the twenty-one views and the root without checks, relying on bind to have rejected
   * nulls.
   */
  private WalletNimEntryTicketCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activateButton,
      @NonNull ConstraintLayout connectTicketContainer, @NonNull TextView connectTicketLock,
      @NonNull TextView detailsText, @NonNull TextView direction, @NonNull TextView expiredTime,
      @NonNull ConstraintLayout inactiveTicketView, @NonNull LinearLayout lentContainer,
      @NonNull TextView lentStatus, @NonNull TextView lentToText, @NonNull ImageView lockIcon,
      @NonNull MaterialCardView ticketCard, @NonNull ConstraintLayout ticketContent,
      @NonNull TextView ticketId, @NonNull FrameLayout ticketStatusContainer,
      @NonNull TextView ticketStatusInformation, @NonNull TextView ticketTitle,
      @NonNull TextView ticketType, @NonNull TextView transportMode, @NonNull TextView travelers,
      @NonNull TextView zoneType) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.connectTicketContainer = connectTicketContainer;
    this.connectTicketLock = connectTicketLock;
    this.detailsText = detailsText;
    this.direction = direction;
    this.expiredTime = expiredTime;
    this.inactiveTicketView = inactiveTicketView;
    this.lentContainer = lentContainer;
    this.lentStatus = lentStatus;
    this.lentToText = lentToText;
    this.lockIcon = lockIcon;
    this.ticketCard = ticketCard;
    this.ticketContent = ticketContent;
    this.ticketId = ticketId;
    this.ticketStatusContainer = ticketStatusContainer;
    this.ticketStatusInformation = ticketStatusInformation;
    this.ticketTitle = ticketTitle;
    this.ticketType = ticketType;
    this.transportMode = transportMode;
    this.travelers = travelers;
    this.zoneType = zoneType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static WalletNimEntryTicketCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at parent.addView with NullPointerException.
   */
  @NonNull
  public static WalletNimEntryTicketCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets the parent still supply layout params
    // while attaching stays under the caller's control.
    View root = inflater.inflate(R.layout.wallet_nim_entry_ticket_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is the field order. If lentStatus and zoneType are both absent, the error
   * names lentStatus, because lentStatus is looked up first; zoneType is never searched for.
   */
  @NonNull
  public static WalletNimEntryTicketCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activateButton;
      // findChildViewById searches below rootView, so the root's own id cannot satisfy any of
      // these lookups.
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.connectTicketContainer;
      // The found view is assigned to a ConstraintLayout variable, so a view of another class
      // under this id throws ClassCastException rather than the missing-view error.
      ConstraintLayout connectTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectTicketContainer == null) {
        break missingId;
      }

      id = R.id.connectTicketLock;
      TextView connectTicketLock = ViewBindings.findChildViewById(rootView, id);
      if (connectTicketLock == null) {
        break missingId;
      }

      id = R.id.detailsText;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.expiredTime;
      TextView expiredTime = ViewBindings.findChildViewById(rootView, id);
      if (expiredTime == null) {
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

      id = R.id.ticketCard;
      // ticketCard is found as a descendant of the root, so the card sits inside the root
      // ConstraintLayout rather than being the root.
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

      id = R.id.ticketStatusContainer;
      // Same narrowing as the other typed lookups: the view under this id must be a FrameLayout.
      FrameLayout ticketStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusContainer == null) {
        break missingId;
      }

      id = R.id.ticketStatusInformation;
      TextView ticketStatusInformation = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusInformation == null) {
        break missingId;
      }

      id = R.id.ticketTitle;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.ticketType;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.transportMode;
      TextView transportMode = ViewBindings.findChildViewById(rootView, id);
      if (transportMode == null) {
        break missingId;
      }

      id = R.id.travelers;
      TextView travelers = ViewBindings.findChildViewById(rootView, id);
      if (travelers == null) {
        break missingId;
      }

      id = R.id.zoneType;
      // Last lookup; once it passes, all twenty-one required views are known to exist.
      TextView zoneType = ViewBindings.findChildViewById(rootView, id);
      if (zoneType == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new WalletNimEntryTicketCardBinding((ConstraintLayout) rootView, activateButton,
          connectTicketContainer, connectTicketLock, detailsText, direction, expiredTime,
          inactiveTicketView, lentContainer, lentStatus, lentToText, lockIcon, ticketCard,
          ticketContent, ticketId, ticketStatusContainer, ticketStatusInformation, ticketTitle,
          ticketType, transportMode, travelers, zoneType);
    }
    // id still holds the lookup that failed. getResourceName expands it to package:id/entry form
    // for the message, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops binding, so callers never see a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

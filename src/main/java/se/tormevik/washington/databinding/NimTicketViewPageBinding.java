/*
 * Gives typed access to the views of a ticket page, such as the activation controls, the Aztec
 * panel, the validity and time-remaining texts, the invalid-ticket notice, trip and traveler
 * details, and the menu and info buttons. Callers inflate or bind. bind walks the ids in a fixed
 * order and binds the Aztec container through its own TicketAztecPanelBinding as soon as it is
 * found. It throws with the resource name of the first id that is absent. All fields are final and
 * set once in the private constructor, and ticketRoot and getRoot refer to the same root view.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class NimTicketViewPageBinding implements ViewBinding {
  /**
   * This is the root passed to bind. ticketRoot holds this same ConstraintLayout, so either
   * reference reaches the whole page.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activateAutomaticallyText;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final LinearLayout activateContainer;

  @NonNull
  public final TextView activateValidText;

  @NonNull
  public final TextView activatedTime;

  @NonNull
  public final TextView addons;

  /**
   * This is a nested binding for the panel found under R.id.aztecPanelContainer, not a raw view,
   * so the panel's children are reached through it.
   */
  @NonNull
  public final TicketAztecPanelBinding aztecPanel;

  @NonNull
  public final FrameLayout aztecSpaceContainer;

  /**
   * This field, like discountIndicator and ticketBackground, is typed as plain View, so the layout
   * may use any view class for these ids without breaking the lookup.
   */
  @NonNull
  public final View aztecSpacer;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView direction;

  @NonNull
  public final View discountIndicator;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ImageView infoIcon;

  /**
   * This field is looked up under R.id.invalidReasonTxt. Field and id names also differ for
   * errorIcon (error_icon), ticketBrandImage (ticket_brand_img), ticketId (ticketIdTxt) and
   * aztecPanel (aztecPanelContainer), so renaming one side leaves the other unchanged.
   */
  @NonNull
  public final TextView invalidReasonText;

  @NonNull
  public final LinearLayout invalidTicketInfoPanel;

  @NonNull
  public final AppCompatImageButton menuButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View ticketBackground;

  @NonNull
  public final ImageView ticketBrandImage;

  @NonNull
  public final ConstraintLayout ticketContent;

  @NonNull
  public final CardView ticketContentContainer;

  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView ticketInfo;

  @NonNull
  public final MaterialButton ticketInfoButton;

  @NonNull
  public final TextView ticketType;

  /**
   * This field is not looked up by id. bind assigns the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout ticketRoot;

  @NonNull
  public final LinearLayout timeRemainingBanner;

  @NonNull
  public final TextView timeRemainingText;

  @NonNull
  public final AppCompatTextView titleStops;

  @NonNull
  public final TextView transportMode;

  @NonNull
  public final TextView travelerInfo;

  /**
   * It is typed ConstraintLayout rather than TextView, so it offers no setText of its own, and any
   * text lives in its children.
   */
  @NonNull
  public final ConstraintLayout unvalidatedText;

  /**
   * A ConstraintLayout Barrier is a helper rather than a visible widget, yet it is still a child
   * view found by id like the rest.
   */
  @NonNull
  public final Barrier upperContentBarrier;

  @NonNull
  public final TextView zoneType;

  /**
   * The constructor is private, and only bind calls it, after every argument has been found, so no
   * field is null. The argument order must match the call in bind exactly: many neighbouring
   * parameters share a type, so a swap would still compile and silently mix up views.
   */
  private NimTicketViewPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activateAutomaticallyText, @NonNull MaterialButton activateButton,
      @NonNull LinearLayout activateContainer, @NonNull TextView activateValidText,
      @NonNull TextView activatedTime, @NonNull TextView addons,
      @NonNull TicketAztecPanelBinding aztecPanel, @NonNull FrameLayout aztecSpaceContainer,
      @NonNull View aztecSpacer, @NonNull TextView currentTime, @NonNull TextView direction,
      @NonNull View discountIndicator, @NonNull ImageView errorIcon, @NonNull ImageView infoIcon,
      @NonNull TextView invalidReasonText, @NonNull LinearLayout invalidTicketInfoPanel,
      @NonNull AppCompatImageButton menuButton, @NonNull NestedScrollView nestedScrollView,
      @NonNull View ticketBackground, @NonNull ImageView ticketBrandImage,
      @NonNull ConstraintLayout ticketContent, @NonNull CardView ticketContentContainer,
      @NonNull TextView ticketId, @NonNull TextView ticketInfo,
      @NonNull MaterialButton ticketInfoButton, @NonNull TextView ticketType,
      @NonNull ConstraintLayout ticketRoot, @NonNull LinearLayout timeRemainingBanner,
      @NonNull TextView timeRemainingText, @NonNull AppCompatTextView titleStops,
      @NonNull TextView transportMode, @NonNull TextView travelerInfo,
      @NonNull ConstraintLayout unvalidatedText, @NonNull Barrier upperContentBarrier,
      @NonNull TextView zoneType) {
    this.rootView = rootView;
    this.activateAutomaticallyText = activateAutomaticallyText;
    this.activateButton = activateButton;
    this.activateContainer = activateContainer;
    this.activateValidText = activateValidText;
    this.activatedTime = activatedTime;
    this.addons = addons;
    this.aztecPanel = aztecPanel;
    this.aztecSpaceContainer = aztecSpaceContainer;
    this.aztecSpacer = aztecSpacer;
    this.currentTime = currentTime;
    this.direction = direction;
    this.discountIndicator = discountIndicator;
    this.errorIcon = errorIcon;
    this.infoIcon = infoIcon;
    this.invalidReasonText = invalidReasonText;
    this.invalidTicketInfoPanel = invalidTicketInfoPanel;
    this.menuButton = menuButton;
    this.nestedScrollView = nestedScrollView;
    this.ticketBackground = ticketBackground;
    this.ticketBrandImage = ticketBrandImage;
    this.ticketContent = ticketContent;
    this.ticketContentContainer = ticketContentContainer;
    this.ticketId = ticketId;
    this.ticketInfo = ticketInfo;
    this.ticketInfoButton = ticketInfoButton;
    this.ticketType = ticketType;
    this.ticketRoot = ticketRoot;
    this.timeRemainingBanner = timeRemainingBanner;
    this.timeRemainingText = timeRemainingText;
    this.titleStops = titleStops;
    this.transportMode = transportMode;
    this.travelerInfo = travelerInfo;
    this.unvalidatedText = unvalidatedText;
    this.upperContentBarrier = upperContentBarrier;
    this.zoneType = zoneType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params derived from
   * a parent.
   */
  @NonNull
  public static NimTicketViewPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so the inflater uses parent only for layout params. Attaching is done
   * with addView, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static NimTicketViewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind below expects the ids of fragment_nim_ticket_view_page, so a change to this layout's
    // ids or view types must be matched there.
    View root = inflater.inflate(R.layout.fragment_nim_ticket_view_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimTicketViewPageBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id left in "id".
    int id;
    // The checks run in the order below. For example, with both activateButton and zoneType
    // absent, the exception names activateButton, and zoneType is never looked up.
    missingId: {
      // findChildViewById searches the descendants of rootView, so views nested deep inside
      // ticketContent or the scroll view are still found.
      id = R.id.activateAutomaticallyText;
      TextView activateAutomaticallyText = ViewBindings.findChildViewById(rootView, id);
      if (activateAutomaticallyText == null) {
        break missingId;
      }

      id = R.id.activateButton;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.activateContainer;
      LinearLayout activateContainer = ViewBindings.findChildViewById(rootView, id);
      if (activateContainer == null) {
        break missingId;
      }

      id = R.id.activateValidText;
      TextView activateValidText = ViewBindings.findChildViewById(rootView, id);
      if (activateValidText == null) {
        break missingId;
      }

      id = R.id.activatedTime;
      TextView activatedTime = ViewBindings.findChildViewById(rootView, id);
      if (activatedTime == null) {
        break missingId;
      }

      id = R.id.addons;
      TextView addons = ViewBindings.findChildViewById(rootView, id);
      if (addons == null) {
        break missingId;
      }

      id = R.id.aztecPanelContainer;
      // The container is found as a plain View because only the nested binding needs its concrete
      // type.
      View aztecPanel = ViewBindings.findChildViewById(rootView, id);
      if (aztecPanel == null) {
        break missingId;
      }
      // The panel is bound straight away, so its own required-view checks run before any later id
      // here. A failure inside the panel therefore surfaces ahead of, say, a missing zoneType.
      TicketAztecPanelBinding binding_aztecPanel = TicketAztecPanelBinding.bind(aztecPanel);

      id = R.id.aztecSpaceContainer;
      FrameLayout aztecSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (aztecSpaceContainer == null) {
        break missingId;
      }

      id = R.id.aztecSpacer;
      View aztecSpacer = ViewBindings.findChildViewById(rootView, id);
      if (aztecSpacer == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.discountIndicator;
      View discountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (discountIndicator == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.invalidReasonTxt;
      TextView invalidReasonText = ViewBindings.findChildViewById(rootView, id);
      if (invalidReasonText == null) {
        break missingId;
      }

      id = R.id.invalidTicketInfoPanel;
      LinearLayout invalidTicketInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (invalidTicketInfoPanel == null) {
        break missingId;
      }

      id = R.id.menuButton;
      AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.ticketBackground;
      View ticketBackground = ViewBindings.findChildViewById(rootView, id);
      if (ticketBackground == null) {
        break missingId;
      }

      id = R.id.ticket_brand_img;
      ImageView ticketBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketBrandImage == null) {
        break missingId;
      }

      id = R.id.ticketContent;
      ConstraintLayout ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticketContentContainer;
      CardView ticketContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketContentContainer == null) {
        break missingId;
      }

      id = R.id.ticketIdTxt;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.ticketInfo;
      TextView ticketInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfo == null) {
        break missingId;
      }

      id = R.id.ticketInfoButton;
      MaterialButton ticketInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfoButton == null) {
        break missingId;
      }

      id = R.id.ticketType;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      // The root is cast mid-sequence without a lookup. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the ids above have passed and before
      // timeRemainingBanner is checked.
      ConstraintLayout ticketRoot = (ConstraintLayout) rootView;

      id = R.id.timeRemainingBanner;
      LinearLayout timeRemainingBanner = ViewBindings.findChildViewById(rootView, id);
      if (timeRemainingBanner == null) {
        break missingId;
      }

      id = R.id.timeRemainingText;
      TextView timeRemainingText = ViewBindings.findChildViewById(rootView, id);
      if (timeRemainingText == null) {
        break missingId;
      }

      id = R.id.titleStops;
      AppCompatTextView titleStops = ViewBindings.findChildViewById(rootView, id);
      if (titleStops == null) {
        break missingId;
      }

      id = R.id.transportMode;
      TextView transportMode = ViewBindings.findChildViewById(rootView, id);
      if (transportMode == null) {
        break missingId;
      }

      id = R.id.travelerInfo;
      TextView travelerInfo = ViewBindings.findChildViewById(rootView, id);
      if (travelerInfo == null) {
        break missingId;
      }

      id = R.id.unvalidatedText;
      ConstraintLayout unvalidatedText = ViewBindings.findChildViewById(rootView, id);
      if (unvalidatedText == null) {
        break missingId;
      }

      id = R.id.upperContentBarrier;
      Barrier upperContentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (upperContentBarrier == null) {
        break missingId;
      }

      id = R.id.zoneType;
      TextView zoneType = ViewBindings.findChildViewById(rootView, id);
      if (zoneType == null) {
        break missingId;
      }

      // The root is cast again here, but ticketRoot already holds that cast, so both constructor
      // arguments are the same object.
      return new NimTicketViewPageBinding((ConstraintLayout) rootView, activateAutomaticallyText,
          activateButton, activateContainer, activateValidText, activatedTime, addons,
          binding_aztecPanel, aztecSpaceContainer, aztecSpacer, currentTime, direction,
          discountIndicator, errorIcon, infoIcon, invalidReasonText, invalidTicketInfoPanel,
          menuButton, nestedScrollView, ticketBackground, ticketBrandImage, ticketContent,
          ticketContentContainer, ticketId, ticketInfo, ticketInfoButton, ticketType, ticketRoot,
          timeRemainingBanner, timeRemainingText, titleStops, transportMode, travelerInfo,
          unvalidatedText, upperContentBarrier, zoneType);
    }
    // This point is reached only through a break. getResourceName yields the package:type/entry
    // name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

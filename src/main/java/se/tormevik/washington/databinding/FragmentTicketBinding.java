/*
 * Binds the views of the ticket page layout to typed fields so callers can reach them without
 * their own id lookups. The inflate methods build the view tree from the layout resource and hand
 * its root to bind. bind finds each required view by id, stopping at the first one that is absent.
 * It wraps two included sections in their own binding objects and passes everything to the private
 * constructor. The result holds only final references, so a binding stays tied to the tree it was
 * built from; new views need a new bind call.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.ticket.view.TicketTemplateAnimationView;

/**
 * Holds one reference per required view of the ticket page, plus two nested bindings for included
 * sections. Instances come only from bind, directly or through inflate, so every field is set and
 * non-null once construction succeeds. Fields are public and final: callers may change the views'
 * properties, but cannot swap which view a field refers to.
 */
public final class FragmentTicketBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activateBeforeText;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final LinearLayout activateContainer;

  @NonNull
  public final TextView activateValidText;

  /**
   * Barrier is a ConstraintLayout helper that positions other views by their combined edges; it
   * still has to be found by id like any other child.
   */
  @NonNull
  public final Barrier addonBottomBarrier;

  @NonNull
  public final ConstraintLayout addonContainer;

  @NonNull
  public final LinearLayout addonList;

  @NonNull
  public final TextView addonTitle;

  @NonNull
  public final FrameLayout aztecAndReturnInfoFrame;

  @NonNull
  public final RelativeLayout aztecContainer;

  /**
   * Nested binding for the included Aztec panel, found by the id aztecPanelContainer rather than
   * by this field's name; see bind.
   */
  @NonNull
  public final TicketAztecPanelBinding aztecPanel;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final MaterialButton buyAddonButton;

  @NonNull
  public final TextView currentTime;

  /**
   * Typed as plain View, so any view class placed under this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View discountIndicator;

  @NonNull
  public final View discountIndicatorTraveler;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final TextView expiredText;

  @NonNull
  public final TextView giftIndicator;

  @NonNull
  public final MaterialButton lendTicketButton;

  @NonNull
  public final LinearLayout lentInfoPanel;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * App-specific view class; the id must point to this exact type or a subclass, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final TicketTemplateAnimationView pattern;

  @NonNull
  public final FrameLayout patternContainer;

  @NonNull
  public final TextView price;

  @NonNull
  public final MaterialButton problemScanTicket;

  @NonNull
  public final TextView returnInfoPanel;

  @NonNull
  public final MaterialButton returnTicketButton;

  @NonNull
  public final TextView returnTime;

  @NonNull
  public final Space space;

  /**
   * Nested binding for the included sub-header section, built from the view found under the
   * subHeader id.
   */
  @NonNull
  public final TicketViewPageSubheaderBinding subHeader;

  @NonNull
  public final FrameLayout subHeaderContainer;

  @NonNull
  public final ConstraintLayout ticketContent;

  @NonNull
  public final ConstraintLayout ticketHeader;

  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView ticketReturnInfo;

  @NonNull
  public final TextView ticketReturnLabel;

  @NonNull
  public final TextView ticketType;

  /**
   * Always the same object as rootView: bind assigns it from the root cast rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView timeRemaining;

  @NonNull
  public final AppCompatTextView titleStops;

  @NonNull
  public final ConstraintLayout travelerAndPriceContent;

  @NonNull
  public final RelativeLayout travelerColumn;

  @NonNull
  public final LinearLayout travelerContainer;

  @NonNull
  public final LinearLayout travelerInfo;

  @NonNull
  public final TextView travelerInfoText;

  @NonNull
  public final TextView unvalidatedText;

  @NonNull
  public final ImageView validArrow;

  @NonNull
  public final RelativeLayout validContainer;

  @NonNull
  public final TextView validFromDate;

  @NonNull
  public final TextView validFromTime;

  @NonNull
  public final TextView validToDate;

  @NonNull
  public final TextView validToTime;

  /**
   * Private, so the only way to get an instance is through bind. bind has already null-checked
   * every argument before it calls this constructor.
   */
  private FragmentTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activateBeforeText, @NonNull MaterialButton activateButton,
      @NonNull LinearLayout activateContainer, @NonNull TextView activateValidText,
      @NonNull Barrier addonBottomBarrier, @NonNull ConstraintLayout addonContainer,
      @NonNull LinearLayout addonList, @NonNull TextView addonTitle,
      @NonNull FrameLayout aztecAndReturnInfoFrame, @NonNull RelativeLayout aztecContainer,
      @NonNull TicketAztecPanelBinding aztecPanel, @NonNull Barrier bottomBarrier,
      @NonNull MaterialButton buyAddonButton, @NonNull TextView currentTime,
      @NonNull View discountIndicator, @NonNull View discountIndicatorTraveler,
      @NonNull Barrier endBarrier, @NonNull TextView expiredText, @NonNull TextView giftIndicator,
      @NonNull MaterialButton lendTicketButton, @NonNull LinearLayout lentInfoPanel,
      @NonNull ImageView logo, @NonNull NestedScrollView nestedScrollView,
      @NonNull TicketTemplateAnimationView pattern, @NonNull FrameLayout patternContainer,
      @NonNull TextView price, @NonNull MaterialButton problemScanTicket,
      @NonNull TextView returnInfoPanel, @NonNull MaterialButton returnTicketButton,
      @NonNull TextView returnTime, @NonNull Space space,
      @NonNull TicketViewPageSubheaderBinding subHeader,
      @NonNull FrameLayout subHeaderContainer, @NonNull ConstraintLayout ticketContent,
      @NonNull ConstraintLayout ticketHeader, @NonNull TextView ticketId,
      @NonNull TextView ticketReturnInfo, @NonNull TextView ticketReturnLabel,
      @NonNull TextView ticketType, @NonNull ConstraintLayout ticketLayout,
      @NonNull TextView timeRemaining, @NonNull AppCompatTextView titleStops,
      @NonNull ConstraintLayout travelerAndPriceContent, @NonNull RelativeLayout travelerColumn,
      @NonNull LinearLayout travelerContainer, @NonNull LinearLayout travelerInfo,
      @NonNull TextView travelerInfoText, @NonNull TextView unvalidatedText,
      @NonNull ImageView validArrow, @NonNull RelativeLayout validContainer,
      @NonNull TextView validFromDate, @NonNull TextView validFromTime,
      @NonNull TextView validToDate, @NonNull TextView validToTime) {
    // Plain field stores with no further checks or side effects. Any new field must be added to
    // the parameter list, to these assignments and to the matching argument in bind, in the same
    // positions.
    this.rootView = rootView;
    this.activateBeforeText = activateBeforeText;
    this.activateButton = activateButton;
    this.activateContainer = activateContainer;
    this.activateValidText = activateValidText;
    this.addonBottomBarrier = addonBottomBarrier;
    this.addonContainer = addonContainer;
    this.addonList = addonList;
    this.addonTitle = addonTitle;
    this.aztecAndReturnInfoFrame = aztecAndReturnInfoFrame;
    this.aztecContainer = aztecContainer;
    this.aztecPanel = aztecPanel;
    this.bottomBarrier = bottomBarrier;
    this.buyAddonButton = buyAddonButton;
    this.currentTime = currentTime;
    this.discountIndicator = discountIndicator;
    this.discountIndicatorTraveler = discountIndicatorTraveler;
    this.endBarrier = endBarrier;
    this.expiredText = expiredText;
    this.giftIndicator = giftIndicator;
    this.lendTicketButton = lendTicketButton;
    this.lentInfoPanel = lentInfoPanel;
    this.logo = logo;
    this.nestedScrollView = nestedScrollView;
    this.pattern = pattern;
    this.patternContainer = patternContainer;
    this.price = price;
    this.problemScanTicket = problemScanTicket;
    this.returnInfoPanel = returnInfoPanel;
    this.returnTicketButton = returnTicketButton;
    this.returnTime = returnTime;
    this.space = space;
    this.subHeader = subHeader;
    this.subHeaderContainer = subHeaderContainer;
    this.ticketContent = ticketContent;
    this.ticketHeader = ticketHeader;
    this.ticketId = ticketId;
    this.ticketReturnInfo = ticketReturnInfo;
    this.ticketReturnLabel = ticketReturnLabel;
    this.ticketType = ticketType;
    this.ticketLayout = ticketLayout;
    this.timeRemaining = timeRemaining;
    this.titleStops = titleStops;
    this.travelerAndPriceContent = travelerAndPriceContent;
    this.travelerColumn = travelerColumn;
    this.travelerContainer = travelerContainer;
    this.travelerInfo = travelerInfo;
    this.travelerInfoText = travelerInfoText;
    this.unvalidatedText = unvalidatedText;
    this.validArrow = validArrow;
    this.validContainer = validContainer;
    this.validFromDate = validFromDate;
    this.validFromTime = validFromTime;
    this.validToDate = validToDate;
    this.validToTime = validToTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, so the
    // root's own layout_ attributes from the XML are not turned into LayoutParams until some
    // caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent set to false. LayoutInflater then uses it only to
    // build the root's LayoutParams and returns the inflated root itself rather than the parent.
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_ticket_view_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id throws only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the error code below it. Only the
    // return statement at the end of the block leaves bind normally.
    missingId: {
      id = R.id.activateBeforeText;
      // findChildViewById searches rootView's descendants for the id and returns null when nothing
      // has it. Its generic result is cast to the declared local type on assignment, so a view of
      // the wrong class throws ClassCastException here. That error bypasses the missing-id
      // message.
      TextView activateBeforeText = ViewBindings.findChildViewById(rootView, id);
      if (activateBeforeText == null) {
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

      id = R.id.addonBottomBarrier;
      Barrier addonBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (addonBottomBarrier == null) {
        break missingId;
      }

      id = R.id.addonContainer;
      ConstraintLayout addonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonContainer == null) {
        break missingId;
      }

      id = R.id.addonList;
      LinearLayout addonList = ViewBindings.findChildViewById(rootView, id);
      if (addonList == null) {
        break missingId;
      }

      id = R.id.addonTitle;
      TextView addonTitle = ViewBindings.findChildViewById(rootView, id);
      if (addonTitle == null) {
        break missingId;
      }

      id = R.id.aztecAndReturnInfoFrame;
      FrameLayout aztecAndReturnInfoFrame = ViewBindings.findChildViewById(rootView, id);
      if (aztecAndReturnInfoFrame == null) {
        break missingId;
      }

      id = R.id.aztecContainer;
      RelativeLayout aztecContainer = ViewBindings.findChildViewById(rootView, id);
      if (aztecContainer == null) {
        break missingId;
      }

      // The included layout's outer view is looked up by the id on the include,
      // aztecPanelContainer, while the binding field is named aztecPanel. Renaming either one
      // changes which view is found.
      id = R.id.aztecPanelContainer;
      View aztecPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (aztecPanelContainer == null) {
        break missingId;
      }
      // The included view is handed to that section's own bind, which binds its children; the
      // result is stored in place of the raw view.
      TicketAztecPanelBinding aztecPanel = TicketAztecPanelBinding.bind(aztecPanelContainer);

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.buyAddonButton;
      MaterialButton buyAddonButton = ViewBindings.findChildViewById(rootView, id);
      if (buyAddonButton == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.discountIndicator;
      // Found only as a View, so no cast can fail here; the null check alone guards it.
      View discountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (discountIndicator == null) {
        break missingId;
      }

      id = R.id.discountIndicatorTraveler;
      View discountIndicatorTraveler = ViewBindings.findChildViewById(rootView, id);
      if (discountIndicatorTraveler == null) {
        break missingId;
      }

      id = R.id.endBarrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.expiredText;
      TextView expiredText = ViewBindings.findChildViewById(rootView, id);
      if (expiredText == null) {
        break missingId;
      }

      id = R.id.giftIndicator;
      TextView giftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (giftIndicator == null) {
        break missingId;
      }

      id = R.id.lendTicketButton;
      MaterialButton lendTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (lendTicketButton == null) {
        break missingId;
      }

      id = R.id.lentInfoPanel;
      LinearLayout lentInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (lentInfoPanel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Scroll container found like any other child; its children are reached through their own
      // ids, not through this reference.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.problemScanTicket;
      MaterialButton problemScanTicket = ViewBindings.findChildViewById(rootView, id);
      if (problemScanTicket == null) {
        break missingId;
      }

      id = R.id.returnInfoPanel;
      TextView returnInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (returnInfoPanel == null) {
        break missingId;
      }

      id = R.id.returnTicketButton;
      MaterialButton returnTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (returnTicketButton == null) {
        break missingId;
      }

      id = R.id.returnTime;
      TextView returnTime = ViewBindings.findChildViewById(rootView, id);
      if (returnTime == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.subHeader;
      // Found as a plain View because only its binding is kept, not the view itself.
      View subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }
      // Same pattern as the Aztec panel: the raw included view goes to the section's own bind. The
      // resulting object is passed to the constructor under the subHeader parameter.
      TicketViewPageSubheaderBinding binding_subHeader = TicketViewPageSubheaderBinding.bind(subHeader);

      id = R.id.subHeaderContainer;
      FrameLayout subHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderContainer == null) {
        break missingId;
      }

      id = R.id.ticketContent;
      ConstraintLayout ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticketHeader;
      ConstraintLayout ticketHeader = ViewBindings.findChildViewById(rootView, id);
      if (ticketHeader == null) {
        break missingId;
      }

      id = R.id.ticketId;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.ticketReturnInfo;
      TextView ticketReturnInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketReturnInfo == null) {
        break missingId;
      }

      id = R.id.ticketReturnLabel;
      TextView ticketReturnLabel = ViewBindings.findChildViewById(rootView, id);
      if (ticketReturnLabel == null) {
        break missingId;
      }

      id = R.id.ticketType;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      // No id lookup and no null check: the root itself fills this field. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException. The id variable still holds the
      // ticketType id at this point, but the missing-id report is never reached from here.
      ConstraintLayout ticketLayout = (ConstraintLayout) rootView;

      id = R.id.timeRemaining;
      TextView timeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (timeRemaining == null) {
        break missingId;
      }

      // AppCompatTextView extends TextView, so the view under this id must be the AppCompat
      // variant or a subclass, not a plain TextView.
      id = R.id.titleStops;
      AppCompatTextView titleStops = ViewBindings.findChildViewById(rootView, id);
      if (titleStops == null) {
        break missingId;
      }

      id = R.id.travelerAndPriceContent;
      ConstraintLayout travelerAndPriceContent = ViewBindings.findChildViewById(rootView, id);
      if (travelerAndPriceContent == null) {
        break missingId;
      }

      id = R.id.travelerColumn;
      RelativeLayout travelerColumn = ViewBindings.findChildViewById(rootView, id);
      if (travelerColumn == null) {
        break missingId;
      }

      id = R.id.travelerContainer;
      LinearLayout travelerContainer = ViewBindings.findChildViewById(rootView, id);
      if (travelerContainer == null) {
        break missingId;
      }

      id = R.id.travelerInfo;
      LinearLayout travelerInfo = ViewBindings.findChildViewById(rootView, id);
      if (travelerInfo == null) {
        break missingId;
      }

      id = R.id.travelerInfoText;
      TextView travelerInfoText = ViewBindings.findChildViewById(rootView, id);
      if (travelerInfoText == null) {
        break missingId;
      }

      // Lookups keep going in the same order to the last id; any one of them can stop binding.
      id = R.id.unvalidatedText;
      TextView unvalidatedText = ViewBindings.findChildViewById(rootView, id);
      if (unvalidatedText == null) {
        break missingId;
      }

      id = R.id.validArrow;
      ImageView validArrow = ViewBindings.findChildViewById(rootView, id);
      if (validArrow == null) {
        break missingId;
      }

      id = R.id.validContainer;
      RelativeLayout validContainer = ViewBindings.findChildViewById(rootView, id);
      if (validContainer == null) {
        break missingId;
      }

      id = R.id.validFromDate;
      TextView validFromDate = ViewBindings.findChildViewById(rootView, id);
      if (validFromDate == null) {
        break missingId;
      }

      id = R.id.validFromTime;
      TextView validFromTime = ViewBindings.findChildViewById(rootView, id);
      if (validFromTime == null) {
        break missingId;
      }

      id = R.id.validToDate;
      TextView validToDate = ViewBindings.findChildViewById(rootView, id);
      if (validToDate == null) {
        break missingId;
      }

      // Once this last check passes, every local passed below is non-null, which the constructor's
      // @NonNull parameters rely on.
      id = R.id.validToTime;
      TextView validToTime = ViewBindings.findChildViewById(rootView, id);
      if (validToTime == null) {
        break missingId;
      }

      // The root is cast again here, and the same object is passed as both rootView and
      // ticketLayout. The arguments must follow the constructor's parameter order exactly, since
      // many of them share a type. Swapping two TextViews would still compile but would bind
      // fields to the wrong views.
      return new FragmentTicketBinding((ConstraintLayout) rootView, activateBeforeText,
          activateButton, activateContainer, activateValidText, addonBottomBarrier, addonContainer,
          addonList, addonTitle, aztecAndReturnInfoFrame, aztecContainer, aztecPanel, bottomBarrier,
          buyAddonButton, currentTime, discountIndicator, discountIndicatorTraveler, endBarrier,
          expiredText, giftIndicator, lendTicketButton, lentInfoPanel, logo, nestedScrollView,
          pattern, patternContainer, price, problemScanTicket, returnInfoPanel, returnTicketButton,
          returnTime, space, binding_subHeader, subHeaderContainer, ticketContent, ticketHeader,
          ticketId, ticketReturnInfo, ticketReturnLabel, ticketType, ticketLayout, timeRemaining,
          titleStops, travelerAndPriceContent, travelerColumn, travelerContainer, travelerInfo,
          travelerInfoText, unvalidatedText, validArrow, validContainer, validFromDate,
          validFromTime, validToDate, validToTime);
    }
    // Reached only through a break, so id holds the identifier of the lookup that returned null.
    // getResourceName turns it into the full package:type/entry name. For example, a missing logo
    // view is reported by the logo id's full name rather than a bare number. If the id is not
    // known to these resources, getResourceName itself throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException carrying the resource name.
    // Callers catching it can tell which view was absent from the message alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

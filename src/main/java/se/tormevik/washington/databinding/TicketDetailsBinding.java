/*
 * Binds the ticket details screen: a ConstraintLayout root with a toolbar include, ticket and
 * purchase cards, ticket ID and zone info blocks, and troubleshooting cards. inflate builds the
 * fragment_ticket_details layout and passes its root to bind. bind checks twenty-six children in a
 * fixed order and stops at the first one absent. Ten of those are included layouts. Each is found
 * as a plain View and handed to ToolbarBinding, HeadingAndTextItemBinding or
 * HeadingAndTextCardBinding, so callers reach the views inside an include through its nested
 * binding. The constructor is private, so a binding only ever comes from bind with every field
 * filled.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;

public final class TicketDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView copyTicketIdButton;

  /**
   * Nested binding for the included toolbar. Its class lives in the app.binding2 package, not in
   * this one.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final MaterialCardView purchaseContent;

  /**
   * purchaseDate, purchasePrice, ticketAddons, ticketInfo, ticketTraveller, ticketType and
   * ticketValidTime share the HeadingAndTextItemBinding type. Each is a separate instance wrapping
   * a different included view.
   */
  @NonNull
  public final HeadingAndTextItemBinding purchaseDate;

  @NonNull
  public final HeadingAndTextItemBinding purchasePrice;

  @NonNull
  public final MaterialTextView purchaseTitle;

  @NonNull
  public final MaterialButton seeZoneButton;

  @NonNull
  public final HeadingAndTextItemBinding ticketAddons;

  @NonNull
  public final MaterialCardView ticketContent;

  @NonNull
  public final ConstraintLayout ticketIdContainer;

  @NonNull
  public final TextView ticketIdSummary;

  /**
   * A ConstraintLayout Barrier positions other views in the layout and draws nothing itself, but
   * it is still a required child here.
   */
  @NonNull
  public final Barrier ticketIdTextBarrier;

  @NonNull
  public final TextView ticketIdTitle;

  @NonNull
  public final HeadingAndTextItemBinding ticketInfo;

  @NonNull
  public final MaterialTextView ticketTitle;

  @NonNull
  public final HeadingAndTextItemBinding ticketTraveller;

  @NonNull
  public final HeadingAndTextItemBinding ticketType;

  @NonNull
  public final HeadingAndTextItemBinding ticketValidTime;

  @NonNull
  public final ConstraintLayout ticketZoneInfoContainer;

  /**
   * This field is filled from the view with ID R.id.troubleCompansation. The field name and the ID
   * are spelled differently, so a search for one will not find the other.
   */
  @NonNull
  public final HeadingAndTextCardBinding troubleCompensation;

  @NonNull
  public final HeadingAndTextCardBinding troubleScanning;

  @NonNull
  public final MaterialTextView troubleshootingTitle;

  @NonNull
  public final TextView zoneInfoDirection;

  @NonNull
  public final TextView zoneInfoTitle;

  /**
   * zonerInfoSummary and zonerInfoTransportMode use the prefix zonerInfo while the other zone
   * fields use zoneInfo. Each name matches its resource ID exactly.
   */
  @NonNull
  public final TextView zonerInfoSummary;

  @NonNull
  public final TextView zonerInfoTransportMode;

  /**
   * Every parameter is non-null when called from bind, because bind breaks out to the exception
   * before this call whenever a lookup returns null.
   */
  private TicketDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView copyTicketIdButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull MaterialCardView purchaseContent,
      @NonNull HeadingAndTextItemBinding purchaseDate,
      @NonNull HeadingAndTextItemBinding purchasePrice, @NonNull MaterialTextView purchaseTitle,
      @NonNull MaterialButton seeZoneButton, @NonNull HeadingAndTextItemBinding ticketAddons,
      @NonNull MaterialCardView ticketContent, @NonNull ConstraintLayout ticketIdContainer,
      @NonNull TextView ticketIdSummary, @NonNull Barrier ticketIdTextBarrier,
      @NonNull TextView ticketIdTitle, @NonNull HeadingAndTextItemBinding ticketInfo,
      @NonNull MaterialTextView ticketTitle, @NonNull HeadingAndTextItemBinding ticketTraveller,
      @NonNull HeadingAndTextItemBinding ticketType,
      @NonNull HeadingAndTextItemBinding ticketValidTime,
      @NonNull ConstraintLayout ticketZoneInfoContainer,
      @NonNull HeadingAndTextCardBinding troubleCompensation,
      @NonNull HeadingAndTextCardBinding troubleScanning,
      @NonNull MaterialTextView troubleshootingTitle, @NonNull TextView zoneInfoDirection,
      @NonNull TextView zoneInfoTitle, @NonNull TextView zonerInfoSummary,
      @NonNull TextView zonerInfoTransportMode) {
    this.rootView = rootView;
    this.copyTicketIdButton = copyTicketIdButton;
    this.nimToolbar = nimToolbar;
    this.purchaseContent = purchaseContent;
    this.purchaseDate = purchaseDate;
    this.purchasePrice = purchasePrice;
    this.purchaseTitle = purchaseTitle;
    this.seeZoneButton = seeZoneButton;
    this.ticketAddons = ticketAddons;
    this.ticketContent = ticketContent;
    this.ticketIdContainer = ticketIdContainer;
    this.ticketIdSummary = ticketIdSummary;
    this.ticketIdTextBarrier = ticketIdTextBarrier;
    this.ticketIdTitle = ticketIdTitle;
    this.ticketInfo = ticketInfo;
    this.ticketTitle = ticketTitle;
    this.ticketTraveller = ticketTraveller;
    this.ticketType = ticketType;
    this.ticketValidTime = ticketValidTime;
    this.ticketZoneInfoContainer = ticketZoneInfoContainer;
    this.troubleCompensation = troubleCompensation;
    this.troubleScanning = troubleScanning;
    this.troubleshootingTitle = troubleshootingTitle;
    this.zoneInfoDirection = zoneInfoDirection;
    this.zoneInfoTitle = zoneInfoTitle;
    this.zonerInfoSummary = zonerInfoSummary;
    this.zonerInfoTransportMode = zonerInfoTransportMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes false for attach, so the returned view is the fragment root, not parent. When
   * attachToParent is true, the root is then added with addView, so parent must be non-null.
   */
  @NonNull
  public static TicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ticket_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // Each successful lookup falls through to the next. A break jumps past the return to the
    // exception code, so the constructor runs only when all twenty-six views exist.
    missingId: {
      id = R.id.copyTicketIdButton;
      ImageView copyTicketIdButton = ViewBindings.findChildViewById(rootView, id);
      if (copyTicketIdButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Included layouts are looked up as a plain View; the nested binding class is then given
      // that view to handle its contents.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested bind is called right after its container is found and before any later lookup.
      // An exception thrown inside it ends bind before the remaining views are checked.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.purchaseContent;
      MaterialCardView purchaseContent = ViewBindings.findChildViewById(rootView, id);
      if (purchaseContent == null) {
        break missingId;
      }

      id = R.id.purchaseDate;
      View purchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDate == null) {
        break missingId;
      }
      // Each heading-and-text include gets its own HeadingAndTextItemBinding. purchaseDate and
      // purchasePrice therefore hold distinct instances, even though their type is the same.
      HeadingAndTextItemBinding binding_purchaseDate = HeadingAndTextItemBinding.bind(purchaseDate);

      id = R.id.purchasePrice;
      View purchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasePrice == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_purchasePrice = HeadingAndTextItemBinding.bind(purchasePrice);

      id = R.id.purchaseTitle;
      MaterialTextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      id = R.id.seeZoneButton;
      MaterialButton seeZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (seeZoneButton == null) {
        break missingId;
      }

      id = R.id.ticketAddons;
      View ticketAddons = ViewBindings.findChildViewById(rootView, id);
      if (ticketAddons == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_ticketAddons = HeadingAndTextItemBinding.bind(ticketAddons);

      id = R.id.ticketContent;
      MaterialCardView ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticketIdContainer;
      ConstraintLayout ticketIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdContainer == null) {
        break missingId;
      }

      id = R.id.ticketIdSummary;
      TextView ticketIdSummary = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdSummary == null) {
        break missingId;
      }

      id = R.id.ticketIdTextBarrier;
      // The barrier is found like any other child. If the layout has no view with this ID, bind
      // fails here even though the barrier draws nothing.
      Barrier ticketIdTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTextBarrier == null) {
        break missingId;
      }

      id = R.id.ticketIdTitle;
      TextView ticketIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTitle == null) {
        break missingId;
      }

      id = R.id.ticketInfo;
      View ticketInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfo == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_ticketInfo = HeadingAndTextItemBinding.bind(ticketInfo);

      id = R.id.ticketTitle;
      MaterialTextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.ticketTraveller;
      View ticketTraveller = ViewBindings.findChildViewById(rootView, id);
      if (ticketTraveller == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_ticketTraveller = HeadingAndTextItemBinding.bind(ticketTraveller);

      id = R.id.ticketType;
      View ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_ticketType = HeadingAndTextItemBinding.bind(ticketType);

      id = R.id.ticketValidTime;
      View ticketValidTime = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidTime == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_ticketValidTime = HeadingAndTextItemBinding.bind(ticketValidTime);

      id = R.id.ticketZoneInfoContainer;
      ConstraintLayout ticketZoneInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketZoneInfoContainer == null) {
        break missingId;
      }

      // Order example: if this view is missing, every view from copyTicketIdButton through
      // ticketZoneInfoContainer has already been found and bound, and the exception names
      // troubleCompansation.
      id = R.id.troubleCompansation;
      View troubleCompansation = ViewBindings.findChildViewById(rootView, id);
      if (troubleCompansation == null) {
        break missingId;
      }
      // The result is passed to the constructor as troubleCompensation, so the card bound from
      // this ID becomes that field.
      HeadingAndTextCardBinding binding_troubleCompansation = HeadingAndTextCardBinding.bind(troubleCompansation);

      id = R.id.troubleScanning;
      View troubleScanning = ViewBindings.findChildViewById(rootView, id);
      if (troubleScanning == null) {
        break missingId;
      }
      HeadingAndTextCardBinding binding_troubleScanning = HeadingAndTextCardBinding.bind(troubleScanning);

      id = R.id.troubleshootingTitle;
      MaterialTextView troubleshootingTitle = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingTitle == null) {
        break missingId;
      }

      id = R.id.zoneInfoDirection;
      TextView zoneInfoDirection = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfoDirection == null) {
        break missingId;
      }

      id = R.id.zoneInfoTitle;
      TextView zoneInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfoTitle == null) {
        break missingId;
      }

      id = R.id.zonerInfoSummary;
      TextView zonerInfoSummary = ViewBindings.findChildViewById(rootView, id);
      if (zonerInfoSummary == null) {
        break missingId;
      }

      id = R.id.zonerInfoTransportMode;
      TextView zonerInfoTransportMode = ViewBindings.findChildViewById(rootView, id);
      if (zonerInfoTransportMode == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which is case-sensitive
      // alphabetical by field name. Many neighbouring parameters share a type, such as TextView or
      // HeadingAndTextItemBinding, so a swapped argument here still compiles but wires the wrong
      // view to a field.
      return new TicketDetailsBinding((ConstraintLayout) rootView, copyTicketIdButton,
          binding_nimToolbar, purchaseContent, binding_purchaseDate, binding_purchasePrice,
          purchaseTitle, seeZoneButton, binding_ticketAddons, ticketContent, ticketIdContainer,
          ticketIdSummary, ticketIdTextBarrier, ticketIdTitle, binding_ticketInfo, ticketTitle,
          binding_ticketTraveller, binding_ticketType, binding_ticketValidTime,
          ticketZoneInfoContainer, binding_troubleCompansation, binding_troubleScanning,
          troubleshootingTitle, zoneInfoDirection, zoneInfoTitle, zonerInfoSummary,
          zonerInfoTransportMode);
    }
    // id holds the ID of the lookup that broke out. getResourceName turns it into the resource
    // entry name placed after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

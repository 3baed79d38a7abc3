/*
 * Connects fragment_journey_details to typed fields. Both inflate overloads build the view tree
 * and hand its root to bind. bind looks up 24 required children by id in a fixed order, and wraps
 * seven of them (the two cards, the position, toolbar, Play services, reset camera and toggle
 * views) in bindings for their included layouts. The first child that is missing stops the scan,
 * and its resource name is reported in a NullPointerException. The root must be a
 * ConstraintLayout. All fields are final and are set once, from the references found during that
 * single bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

import app.binding2.MyPositionButtonBinding;
import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.LockableNestedScrollView;
import se.tormevik.washington.view.MapVehicleHeader;

public final class JourneyDetailsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so widget-specific calls on it need a cast by the caller.
   */
  @NonNull
  public final View contentBackground;

  /**
   * Same wrapper type as salesRestrictionCard. The two copies of the card layout are told apart
   * only by their ids, so swapping the ids in XML would silently swap these fields.
   */
  @NonNull
  public final CardMessageBinding disruptionCard;

  @NonNull
  public final ConstraintLayout fullscreenHeader;

  /**
   * This field and fullscreenHeaderFromTo are both TextViews. Only their ids keep them apart, not
   * their types.
   */
  @NonNull
  public final TextView fullscreenHeaderChangesTravelTime;

  @NonNull
  public final TextView fullscreenHeaderFromTo;

  @NonNull
  public final AppCompatImageView fullscreenHeaderIcon;

  @NonNull
  public final LinearLayout headerButtonContainer;

  @NonNull
  public final TextView headerChangesTravelTime;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView headerFromTo;

  @NonNull
  public final ConstraintLayout headerTextContainer;

  /**
   * Holds just the list view; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView journeyDetailsList;

  /**
   * A project view type. The lookup casts to it, so the XML element with this id must be this
   * class or a subclass.
   */
  @NonNull
  public final LockableNestedScrollView lockableNestedScrollView;

  @NonNull
  public final RelativeLayout mapOverlay;

  @NonNull
  public final MapVehicleHeader mapVehicleHeader;

  /**
   * The binding only stores this MapView. Forwarding the lifecycle calls that MapView requires is
   * left to whoever owns the binding.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Comes from app.binding2, a different package from the other wrappers, but it is bound the same
   * way, through its static bind on the found view.
   */
  @NonNull
  public final MyPositionButtonBinding myPositionButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Wraps the child with id playServicesUpdateContainer. The wrapper is built from that child
   * view, not from the root.
   */
  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdateContainer;

  @NonNull
  public final ResetCameraButtonBinding resetCameraButton;

  /**
   * The second CardMessageBinding. It is built independently of disruptionCard from its own view.
   */
  @NonNull
  public final CardMessageBinding salesRestrictionCard;

  @NonNull
  public final MaterialButton selectTicketButton;

  @NonNull
  public final VomToggleButtonBinding vomToggleButton;

  @NonNull
  public final ConstraintLayout warningMessagesContainer;

  /**
   * Private, so bind is the only source of instances. Arguments must stay in field order. Several
   * neighbours share a type, such as the header TextViews or the header ConstraintLayouts, so a
   * swapped pair would still compile and would bind the wrong views.
   */
  private JourneyDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View contentBackground, @NonNull CardMessageBinding disruptionCard,
      @NonNull ConstraintLayout fullscreenHeader,
      @NonNull TextView fullscreenHeaderChangesTravelTime, @NonNull TextView fullscreenHeaderFromTo,
      @NonNull AppCompatImageView fullscreenHeaderIcon, @NonNull LinearLayout headerButtonContainer,
      @NonNull TextView headerChangesTravelTime, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView headerFromTo, @NonNull ConstraintLayout headerTextContainer,
      @NonNull RecyclerView journeyDetailsList,
      @NonNull LockableNestedScrollView lockableNestedScrollView,
      @NonNull RelativeLayout mapOverlay, @NonNull MapVehicleHeader mapVehicleHeader,
      @NonNull MapView mapView, @NonNull MyPositionButtonBinding myPositionButton,
      @NonNull ToolbarBinding nimToolbar, @NonNull PlayServicesUpdateBinding playServicesUpdateContainer,
      @NonNull ResetCameraButtonBinding resetCameraButton,
      @NonNull CardMessageBinding salesRestrictionCard, @NonNull MaterialButton selectTicketButton,
      @NonNull VomToggleButtonBinding vomToggleButton,
      @NonNull ConstraintLayout warningMessagesContainer) {
    this.rootView = rootView;
    this.contentBackground = contentBackground;
    this.disruptionCard = disruptionCard;
    this.fullscreenHeader = fullscreenHeader;
    this.fullscreenHeaderChangesTravelTime = fullscreenHeaderChangesTravelTime;
    this.fullscreenHeaderFromTo = fullscreenHeaderFromTo;
    this.fullscreenHeaderIcon = fullscreenHeaderIcon;
    this.headerButtonContainer = headerButtonContainer;
    this.headerChangesTravelTime = headerChangesTravelTime;
    this.headerContainer = headerContainer;
    this.headerFromTo = headerFromTo;
    this.headerTextContainer = headerTextContainer;
    this.journeyDetailsList = journeyDetailsList;
    this.lockableNestedScrollView = lockableNestedScrollView;
    this.mapOverlay = mapOverlay;
    this.mapVehicleHeader = mapVehicleHeader;
    this.mapView = mapView;
    this.myPositionButton = myPositionButton;
    this.nimToolbar = nimToolbar;
    this.playServicesUpdateContainer = playServicesUpdateContainer;
    this.resetCameraButton = resetCameraButton;
    this.salesRestrictionCard = salesRestrictionCard;
    this.selectTicketButton = selectTicketButton;
    this.vomToggleButton = vomToggleButton;
    this.warningMessagesContainer = warningMessagesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's layout_ attributes that depend on a parent are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachment happens in one place below. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_journey_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // A break leaves the labeled block with id still holding the id that failed. A successful pass
    // never reaches the code after the block because it returns from inside.
    missingId: {
      // id is assigned before each lookup, so whichever lookup fails, the reported name is its
      // own.
      id = R.id.contentBackground;
      // The search covers the views below rootView, so nesting depth inside the layout does not
      // matter.
      View contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.disruptionCard;
      View disruptionCard = ViewBindings.findChildViewById(rootView, id);
      if (disruptionCard == null) {
        break missingId;
      }
      // Each nested binding is created right after its view is found. Anything thrown while
      // binding the included layout happens before the remaining lookups run.
      CardMessageBinding binding_disruptionCard = CardMessageBinding.bind(disruptionCard);

      id = R.id.fullscreenHeader;
      // findChildViewById returns a generic type, so this assignment casts. A view with this id
      // but of another class throws ClassCastException instead of the missing-view error.
      ConstraintLayout fullscreenHeader = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenHeader == null) {
        break missingId;
      }

      id = R.id.fullscreenHeaderChangesTravelTime;
      TextView fullscreenHeaderChangesTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenHeaderChangesTravelTime == null) {
        break missingId;
      }

      id = R.id.fullscreenHeaderFromTo;
      TextView fullscreenHeaderFromTo = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenHeaderFromTo == null) {
        break missingId;
      }

      id = R.id.fullscreenHeaderIcon;
      AppCompatImageView fullscreenHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenHeaderIcon == null) {
        break missingId;
      }

      id = R.id.headerButtonContainer;
      LinearLayout headerButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerButtonContainer == null) {
        break missingId;
      }

      id = R.id.headerChangesTravelTime;
      TextView headerChangesTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (headerChangesTravelTime == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerFromTo;
      TextView headerFromTo = ViewBindings.findChildViewById(rootView, id);
      if (headerFromTo == null) {
        break missingId;
      }

      id = R.id.headerTextContainer;
      ConstraintLayout headerTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerTextContainer == null) {
        break missingId;
      }

      id = R.id.journeyDetailsList;
      RecyclerView journeyDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (journeyDetailsList == null) {
        break missingId;
      }

      id = R.id.lockableNestedScrollView;
      LockableNestedScrollView lockableNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (lockableNestedScrollView == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      RelativeLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapVehicleHeader;
      // MapVehicleHeader is a project view type, checked by the same cast as the other typed
      // lookups.
      MapVehicleHeader mapVehicleHeader = ViewBindings.findChildViewById(rootView, id);
      if (mapVehicleHeader == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.myPositionButton;
      View myPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (myPositionButton == null) {
        break missingId;
      }
      // Only the wrapper is kept. The raw myPositionButton view stays reachable through the
      // wrapper rather than through a field of its own.
      MyPositionButtonBinding binding_myPositionButton = MyPositionButtonBinding.bind(myPositionButton);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.playServicesUpdateContainer;
      View playServicesUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (playServicesUpdateContainer == null) {
        break missingId;
      }
      PlayServicesUpdateBinding binding_playServicesUpdateContainer = PlayServicesUpdateBinding.bind(playServicesUpdateContainer);

      id = R.id.resetCameraButton;
      View resetCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (resetCameraButton == null) {
        break missingId;
      }
      ResetCameraButtonBinding binding_resetCameraButton = ResetCameraButtonBinding.bind(resetCameraButton);

      // Same steps as disruptionCard: find the view, then wrap it in a fresh CardMessageBinding.
      id = R.id.salesRestrictionCard;
      View salesRestrictionCard = ViewBindings.findChildViewById(rootView, id);
      if (salesRestrictionCard == null) {
        break missingId;
      }
      CardMessageBinding binding_salesRestrictionCard = CardMessageBinding.bind(salesRestrictionCard);

      id = R.id.selectTicketButton;
      MaterialButton selectTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTicketButton == null) {
        break missingId;
      }

      id = R.id.vomToggleButton;
      View vomToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (vomToggleButton == null) {
        break missingId;
      }
      VomToggleButtonBinding binding_vomToggleButton = VomToggleButtonBinding.bind(vomToggleButton);

      // This is the last required lookup. The object is built only after all 24 succeed, so a
      // partly bound instance never exists.
      id = R.id.warningMessagesContainer;
      ConstraintLayout warningMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningMessagesContainer == null) {
        break missingId;
      }

      // Only the root is cast here. Every child was already checked and typed by its lookup above.
      return new JourneyDetailsBinding((ConstraintLayout) rootView, contentBackground,
          binding_disruptionCard, fullscreenHeader, fullscreenHeaderChangesTravelTime,
          fullscreenHeaderFromTo, fullscreenHeaderIcon, headerButtonContainer,
          headerChangesTravelTime, headerContainer, headerFromTo, headerTextContainer,
          journeyDetailsList, lockableNestedScrollView, mapOverlay, mapVehicleHeader, mapView,
          binding_myPositionButton, binding_nimToolbar, binding_playServicesUpdateContainer,
          binding_resetCameraButton, binding_salesRestrictionCard, selectTicketButton,
          binding_vomToggleButton, warningMessagesContainer);
    }
    // With id still holding the failed lookup, e.g. R.id.mapView if only that view is absent, the
    // message ends in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
